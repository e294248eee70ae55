/*
 * Refresh step for the flight status list: it redraws through the adapter only when tickets is
 * non-null and non-empty, and hides the progress dialog in every case.
 */
package com.pellabex.android.view;

final class FlightStatusRefresher implements Runnable {
	
	private FlightStatusListController controller;
	
	FlightStatusRefresher(final FlightStatusListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		if ((controller.tickets != null) && (controller.tickets.size() > 0)) {
			controller.ticketAdapter.notifyDataSetChanged();
		}
		controller.progressDialog.hide();
	}
}
