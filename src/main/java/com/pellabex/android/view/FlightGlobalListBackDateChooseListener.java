/*
 * Opens the calendar on the current return date with request code 48, the same code
 * DateChooseClickListener uses. The pick comes back through the controller's onActivityResult.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * 选择返程日期: the calendar comes back to onActivityResult with "selectDate".
 */
final class FlightGlobalListBackDateChooseListener implements View.OnClickListener {

	private FlightGlobalListBackController controller;

	FlightGlobalListBackDateChooseListener(FlightGlobalListBackController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(controller.getApplicationContext(), CalendarController.class);
		intent.putExtra("selectDate", controller.returnDate);
		controller.startActivityForResult(intent, 48);
	}
}
