package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Books a cancelled order's route again: opens the search form of the order's kind (domestic
 * from FlightDomesticViewController, international from FlightInternationalViewController) with
 * the route filled in. The String "ticketType" extra is what makes the form read the route.
 */
final class RebookClickListener implements View.OnClickListener {
	private BaseController controller;

	RebookClickListener(BaseController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(controller, controller instanceof FlightInternationalViewController
				? InternationalController.class : DomesticController.class);
		intent.putExtra("ticketType", String.valueOf(controller.ticketType));
		intent.putExtra("fromCode", controller.fromCode);
		intent.putExtra("fromName", controller.fromName);
		intent.putExtra("toCode", controller.toCode);
		intent.putExtra("toName", controller.toName);
		intent.putExtra("tripType", String.valueOf(controller.tripType));
		controller.startActivity(intent);
	}
}
