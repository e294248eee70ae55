/*
 * Round-trip button: sets the controller's tripType to TRIP_TYPE_ROUND, then has
 * updateTripTypeButtons redraw the trip-type buttons for that choice.
 */
package com.pellabex.android.view;

import android.view.View;

final class RoundTripClickListener implements View.OnClickListener {
	private BaseController controller;

	RoundTripClickListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.tripType = BaseController.TRIP_TYPE_ROUND;
		controller.updateTripTypeButtons(null, null, BaseController.TRIP_TYPE_ROUND);
	}
}
