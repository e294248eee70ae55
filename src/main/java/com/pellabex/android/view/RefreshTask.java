package com.pellabex.android.view;

import android.content.Intent;

final class RefreshTask implements Runnable {

	private FlightInternationalViewController controller;

	RefreshTask(FlightInternationalViewController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Runs after the first order step. With an orderId (pendingOrderId) it opens the passenger form with
	 * the search, fare, flights, orderId and ticketOrderId (pendingTicketOrderId); without one it shows the
	 * "call us" dialog.
	 */
	public final void run() {
		controller.orderProgressDialog.hide();
		if (controller.pendingOrderId != null && !controller.pendingOrderId.equals("")) {
			final Intent intent = TicketItemClickListener.routeIntent(controller, FlightInternationalOrderController.class);
			intent.putExtra("ticket_international", controller.ticket);
			intent.putExtra("flight_international_go", controller.goFlight);
			intent.putExtra("flight_international_back", controller.backFlight);
			intent.putExtra("orderId", controller.pendingOrderId);
			intent.putExtra("ticketOrderId", controller.pendingTicketOrderId);
			// Consumed: a later failed attempt on this screen must not reuse this order.
			controller.pendingOrderId = "";
			controller.startActivity(intent);
		} else {
			GoListRefreshRunnable.showPhoneDialog(controller, null);
		}
	}
}
