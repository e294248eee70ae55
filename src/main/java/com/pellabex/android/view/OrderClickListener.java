/*
 * One handler for two screens: built for FlightInternationalViewController, it forwards the click
 * to a new SubmitOrderClickListener; otherwise it opens DingdanController.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Orders button of the home screen; on FlightInternationalViewController the "order" button.
 */
final class OrderClickListener implements View.OnClickListener {
	private BaseController controller;

	OrderClickListener(IndexController controller) {
		this.controller = controller;
	}

	OrderClickListener(FlightInternationalViewController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		// Both constructors store into the same BaseController field, so the runtime type picks
		// the path.
		if (controller instanceof FlightInternationalViewController) {
			new SubmitOrderClickListener((FlightInternationalViewController) controller).onClick(view);
			return;
		}
		controller.startActivity(new Intent(controller, DingdanController.class));
	}
}
