/*
 * Opens CalendarController for a result and hands it the current departDate; the pick comes back
 * through the controller's onActivityResult under request code 48.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * 选择去程日期: the calendar comes back to onActivityResult with "selectDate".
 */
final class FlightGlobalListGoDateChooseListener implements View.OnClickListener {

	private FlightGlobalListGoController controller;

	FlightGlobalListGoDateChooseListener(FlightGlobalListGoController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(controller.getApplicationContext(), CalendarController.class);
		intent.putExtra("selectDate", controller.departDate);
		// onActivityResult must test for this code to tell this result apart from others.
		controller.startActivityForResult(intent, 48);
	}
}
