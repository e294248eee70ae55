package com.pellabex.android.view;

import android.view.View;

/**
 * Starts a new passenger: the form is emptied (the contact phone stays).
 */
final class QuickFillClickListener implements View.OnClickListener {
	private FlightDomesticOrderController controller;

	QuickFillClickListener(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		controller.clearForm();
	}
}
