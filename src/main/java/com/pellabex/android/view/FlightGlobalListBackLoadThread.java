package com.pellabex.android.view;

import com.pellabex.android.util.FlightUtil;

/**
 * 加载返程国际航班, for the chosen outbound flight. A null list means the search failed.
 */
final class FlightGlobalListBackLoadThread extends Thread {

	private FlightGlobalListBackController controller;

	FlightGlobalListBackLoadThread(FlightGlobalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void run() {
		controller.flights = FlightUtil.searchGlobal(controller.fromCode, controller.toCode,
				controller.departDate, controller.returnDate, controller.tripType,
				controller.goFlight.getTid());
		controller.handler.post(controller.updateRunnable);
	}
}
