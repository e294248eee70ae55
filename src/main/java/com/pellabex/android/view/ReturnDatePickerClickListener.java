/*
 * Opens CalendarController with the current return date preselected so the user can pick another.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

final class ReturnDatePickerClickListener implements View.OnClickListener {
	
	
	private FlightInternationalListBackController controller;
	
	ReturnDatePickerClickListener(FlightInternationalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(View v) {
		final Intent intent = new Intent(controller.getApplicationContext(),
				CalendarController.class);

		intent.putExtra("selectDate", controller.returnDate);
		// The chosen date comes back to the controller's onActivityResult under request code 48.
		controller.startActivityForResult(intent, 48);
	}
}
