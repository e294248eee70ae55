package com.pellabex.android.view;

import java.util.List;

final class TicketListUpdateTask implements Runnable {

	private TicketInternationalListController controller;
	/**
	 * The fares LoadTicketsThread found (null when the search failed).
	 */
	List loaded;

	TicketListUpdateTask(TicketInternationalListController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Always notifies the adapter, also for an empty list. A null list (search failed) shows the
	 * phone dialog, whose OK closes the screen.
	 */
	public final void run() {
		controller.tickets = loaded;
		controller.adapter.notifyDataSetChanged();
		controller.loadingDialog.hide();
		if (controller.tickets == null) {
			GoListRefreshRunnable.showPhoneDialog(controller, new DismissAndFinishListener(controller));
		}
	}
}
