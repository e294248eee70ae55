/*
 * Formats the picked date as "yyyy-MM-dd" text into the field the picker listener chose.
 */
package com.pellabex.android.view;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Writes the picked date into the birthday (selectedIndex 0) or passport validity (1) field.
 */
final class FlightGlobalOrderDateSetListener implements DatePickerDialog.OnDateSetListener {

	private FlightGlobalOrderController controller;

	FlightGlobalOrderDateSetListener(FlightGlobalOrderController controller) {
		this.controller = controller;
	}

	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker months count from 0, so one is added, and zero padding turns month index 0
		// and day 5 into "-01-05". Any selectedIndex other than 1 writes the birthday field.
		String date = String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth);
		(controller.selectedIndex == 1 ? controller.validEdit : controller.birthdayEdit).setText(date);
	}
}
