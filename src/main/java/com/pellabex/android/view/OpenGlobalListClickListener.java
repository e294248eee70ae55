/*
 * Opens GlobalController for the same route, passing the airport codes, names, ticket type and
 * trip type as string extras.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

final class OpenGlobalListClickListener implements View.OnClickListener {

	private FlightGlobalViewController controller;

	OpenGlobalListClickListener(FlightGlobalViewController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(View v) {
		final Intent intent = new Intent(controller, GlobalController.class);

		intent.putExtra("ticketType", "1");
		intent.putExtra("fromCode", controller.fromCode);
		intent.putExtra("fromName", controller.fromName);
		intent.putExtra("toCode", controller.toCode);
		intent.putExtra("toName", controller.toName);
		// This put replaces the "1" stored above, because an Intent keeps one value per key. The
		// value sent is controller.ticketType as text, so 2 becomes "2".
		intent.putExtra("ticketType", String.valueOf(controller.ticketType));
		intent.putExtra("tripType", String.valueOf(controller.tripType));

		controller.startActivity(intent);
	}
}
