/*
 * Starts FlightStatusController from IndexController with a plain intent that carries no extras.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Home button: flight status search.
 */
final class FlightStatusClickListener implements View.OnClickListener {
	private IndexController controller;

	FlightStatusClickListener(IndexController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.startActivity(new Intent(controller, FlightStatusController.class));
	}
}
