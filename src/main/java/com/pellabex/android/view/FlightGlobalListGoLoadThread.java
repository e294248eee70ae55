/*
 * Runs the flight search off the UI thread and stores the result in controller.flightList. It then
 * posts updateRunnable to the controller's handler, so the rows and dialogs are updated on the
 * handler's thread.
 */
package com.pellabex.android.view;

import com.pellabex.android.util.FlightUtil;

/**
 * 加载去程(或单程)国际航班. A null list means the search failed.
 */
final class FlightGlobalListGoLoadThread extends Thread {

	private FlightGlobalListGoController controller;

	FlightGlobalListGoLoadThread(FlightGlobalListGoController controller) {
		super();
		this.controller = controller;
	}

	public final void run() {
		controller.flightList = FlightUtil.searchGlobal(controller.fromCode, controller.toCode,
				controller.departDate, controller.returnDate, controller.tripType, null);
		controller.handler.post(controller.updateRunnable);
	}
}
