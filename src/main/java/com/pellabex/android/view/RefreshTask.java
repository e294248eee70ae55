package com.pellabex.android.view;

import android.content.Intent;

final class RefreshTask implements Runnable {

	private FlightInternationalViewController controller;

	RefreshTask(FlightInternationalViewController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Runs after the first order step. With an orderId (newOrderId) it opens the passenger form with
	 * the search, fare, flights, orderId and ticketOrderId (newTicketOrderId); without one it shows the
	 * "call us" dialog.
	 */
	public final void run() {
		controller.orderProgressDialog.hide();
		if (controller.newOrderId != null && !controller.newOrderId.equals("")) {
			final Intent intent = TicketItemClickListener.routeIntent(controller, FlightInternationalOrderController.class);
			intent.putExtra("ticket_international", controller.ticket);
			intent.putExtra("flight_international_go", controller.goFlight);
			intent.putExtra("flight_international_back", controller.backFlight);
			intent.putExtra("orderId", controller.newOrderId);
			intent.putExtra("ticketOrderId", controller.newTicketOrderId);
			// Consumed: a later failed attempt on this screen must not reuse this order.
			controller.newOrderId = "";
			controller.startActivity(intent);
		} else {
			GoListRefreshRunnable.showPhoneDialog(controller, null);
		}
	}
}
