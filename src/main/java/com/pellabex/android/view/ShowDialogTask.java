package com.pellabex.android.view;

import android.app.AlertDialog;
import android.content.Intent;

import com.pellabex.android.R;

/**
 * After the cnOrder call: with an orderId the booking goes on to DomesticNextController with the
 * flights and route, otherwise an error dialog tells the order failed.
 */
final class ShowDialogTask implements Runnable {
	private FlightDomesticViewController controller;

	ShowDialogTask(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.progressDialog.hide();
		if (controller.orderId != null && !controller.orderId.equals("")) {
			Intent intent = TicketItemClickListener.routeIntent(controller, DomesticNextController.class);
			intent.putExtra("orderId", controller.orderId);
			intent.putExtra("flight_domestic_go", controller.goFlight);
			intent.putExtra("flight_domestic_back", controller.backFlight);
			controller.startActivity(intent);
		} else {
			new AlertDialog.Builder(controller).setIcon(R.drawable.dial_error_icon).setTitle(R.string.error)
					.setMessage(R.string.error_order_failed)
					.setPositiveButton(R.string.ok, new DismissClickListener(this)).create().show();
		}
	}
}
