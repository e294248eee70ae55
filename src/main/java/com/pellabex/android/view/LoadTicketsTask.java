package com.pellabex.android.view;

import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.util.FlightUtil;

import java.util.Iterator;
import java.util.List;

/**
 * Searches the day's domestic flights (both legs on a round trip) and, when some came, loads the
 * airline names for the rows; then posts refreshTask. flights stays null on a network error.
 */
final class LoadTicketsTask extends Thread {
	private FlightDomesticListController controller;

	LoadTicketsTask(FlightDomesticListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		List result = FlightUtil.searchDomestic(controller.fromCode, controller.toCode,
				controller.departDate, controller.returnDate, controller.tripType);
		if (result != null && result.size() > 0) {
			List airlines = new AirlineDao(controller.getApplicationContext()).query(null);
			for (Iterator it = airlines.iterator(); it.hasNext();) {
				Airline airline = (Airline) it.next();
				controller.airlineCache.put(airline.getCode(), airline.getName());
			}
		}
		controller.flights = result;
		controller.handler.post(controller.refreshTask);
	}
}
