package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

final class GoDatePickerClickListener implements View.OnClickListener {

	private FlightInternationalListGoController controller;

	GoDatePickerClickListener(FlightInternationalListGoController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Opens the calendar on the departure date; its "selectDate" result reloads the list.
	 */
	public final void onClick(View v) {
		final Intent intent = new Intent(controller.getApplicationContext(), CalendarController.class);
		intent.putExtra("selectDate", controller.departDate);
		controller.startActivityForResult(intent, 48);
	}
}
