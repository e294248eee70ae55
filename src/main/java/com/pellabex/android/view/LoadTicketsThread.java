package com.pellabex.android.view;

import com.pellabex.android.util.FlightUtil;

final class LoadTicketsThread extends Thread {

	private TicketInternationalListController controller;

	LoadTicketsThread(TicketInternationalListController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Fetches the fares of the route and dates (null when the search failed), then always posts
	 * updateTask, which shows them on the UI thread.
	 */
	public final void run() {
		final TicketListUpdateTask update = (TicketListUpdateTask) controller.updateTask;
		update.loaded = FlightUtil.searchFares(controller.fromCode, controller.toCode,
				controller.departDate, controller.returnDate, controller.tripType);
		controller.handler.post(update);
	}
}
