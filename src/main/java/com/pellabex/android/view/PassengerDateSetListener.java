/*
 * Date callback of the international passenger form, shared by the birthday and passport-validity
 * pickers; dateFieldIndex picks the target.
 */
package com.pellabex.android.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class PassengerDateSetListener implements DatePickerDialog.OnDateSetListener {

	private FlightInternationalOrderController controller;

	PassengerDateSetListener(FlightInternationalOrderController controller) {
		this.controller = controller;
	}

	/**
	 * Writes the picked day as yyyy-MM-dd into the field whose picker was opened last.
	 */
	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months start at 0, hence +1: month index 0 is written as 01, and day 5 as 05.
		final String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		if (controller.dateFieldIndex == 0) {
			controller.birthdayEdit.setText(date);
		} else {
			controller.validDateEdit.setText(date);
		}
	}
}
