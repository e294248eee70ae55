package com.pellabex.android.view;

import com.pellabex.android.util.FlightQuery;

final class GoTicketLoaderThread extends Thread {

	private FlightInternationalListGoController controller;

	GoTicketLoaderThread(FlightInternationalListGoController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Searches the outbound flights of the chosen fare's airline and class, fills codeNames from
	 * the airport table, and then always posts updateRunnable, which shows the flights on the UI
	 * thread (the list must not change under the ListView).
	 */
	public final void run() {
		final GoListRefreshRunnable refresh = (GoListRefreshRunnable) controller.updateRunnable;
		refresh.loaded = FlightQuery.searchFlights(controller.fromCode, controller.toCode,
				controller.departDate, controller.ticket.getAirLineCode(), controller.ticket.getCls());
		AirportLoaderThread.loadAirportNames(controller, refresh.loaded, controller.codeNames);
		controller.handler.post(refresh);
	}
}
