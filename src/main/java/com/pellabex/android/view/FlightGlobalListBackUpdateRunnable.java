package com.pellabex.android.view;

/**
 * Refreshes the return list after a load; a failed load (null list) offers the phone dialog and
 * closes the screen.
 */
final class FlightGlobalListBackUpdateRunnable implements Runnable {

	private FlightGlobalListBackController controller;

	FlightGlobalListBackUpdateRunnable(FlightGlobalListBackController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.adapter.notifyDataSetChanged();
		controller.loadingDialog.hide();
		if (controller.flights == null) {
			GoListRefreshRunnable.showPhoneDialog(controller, new DismissAndFinishListener(controller));
		}
	}
}
