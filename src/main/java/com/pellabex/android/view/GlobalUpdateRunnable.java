package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;

/**
 * Runs after GlobalOrderThread: a placed order goes on to the confirmation (GlobalNextController);
 * a failed one shows the phone dialog.
 */
final class GlobalUpdateRunnable implements Runnable {

	private FlightGlobalViewController controller;

	GlobalUpdateRunnable(FlightGlobalViewController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.loadingDialog.hide();
		if (controller.pendingOrderId == null || controller.pendingOrderId.equals("")) {
			GoListRefreshRunnable.showPhoneDialog(controller, null);
			return;
		}
		Bundle b = FlightGlobalListBackItemClickListener.tripExtras(controller, controller.goFlight, controller.backFlight);
		b.putString("orderId", controller.pendingOrderId);
		b.putString("ticketOrderId", controller.pendingTicketOrderId);
		b.putString("adultPriceTax", controller.pendingAdultPriceTax);
		// Consumed: a later failed attempt on this screen must not reuse this order.
		controller.pendingOrderId = "";
		Intent intent = new Intent(controller, GlobalNextController.class);
		intent.putExtras(b);
		controller.startActivity(intent);
	}
}
