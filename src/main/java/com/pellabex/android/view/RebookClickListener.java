package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Books a cancelled domestic order's route again: opens the domestic search form with the route
 * filled in. The String "ticketType" extra is what makes the form read the route.
 */
final class RebookClickListener implements View.OnClickListener {
	private FlightDomesticViewController controller;

	RebookClickListener(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(controller, DomesticController.class);
		intent.putExtra("ticketType", String.valueOf(controller.ticketType));
		intent.putExtra("fromCode", controller.fromCode);
		intent.putExtra("fromName", controller.fromName);
		intent.putExtra("toCode", controller.toCode);
		intent.putExtra("toName", controller.toName);
		intent.putExtra("tripType", String.valueOf(controller.tripType));
		controller.startActivity(intent);
	}
}
