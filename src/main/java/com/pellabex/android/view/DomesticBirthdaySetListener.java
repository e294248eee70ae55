/*
 * Date picker callback that fills the domestic form's birthday field.
 */
package com.pellabex.android.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked birthday into the domestic passenger form as yyyy-MM-dd.
 */
final class DomesticBirthdaySetListener implements DatePickerDialog.OnDateSetListener {
	private FlightDomesticOrderController controller;

	DomesticBirthdaySetListener(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	public final void onDateSet(DatePicker view, int year, int month, int day) {
		// DatePicker months start at 0, hence month + 1; a May pick arrives as 4 and is written as
		// month 5.
		controller.birthdayField.setText(year + "-" + CalendarController.padTwoDigits(month + 1) + "-"
				+ CalendarController.padTwoDigits(day));
	}
}
