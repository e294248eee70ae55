/*
 * Button handler that passes both legs' trip extras, plus orderId, ticketOrderId and adultPriceTax
 * from the controller, to FlightGlobalOrderController.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 填写乘机人详细信息: opens the passenger form for this order.
 */
final class MoreClickListener implements View.OnClickListener {

	private GlobalNextController controller;

	MoreClickListener(GlobalNextController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		Bundle extras = FlightGlobalListBackItemClickListener.tripExtras(controller, controller.goFlight, controller.backFlight);
		extras.putString("orderId", controller.orderId);
		extras.putString("ticketOrderId", controller.ticketOrderId);
		extras.putString("adultPriceTax", controller.adultPriceTax);
		Intent intent = new Intent(controller.getApplicationContext(), FlightGlobalOrderController.class);
		intent.putExtras(extras);
		controller.startActivity(intent);
		// finish() after startActivity closes this screen, so Back from the passenger form does
		// not return here.
		controller.finish();
	}
}
