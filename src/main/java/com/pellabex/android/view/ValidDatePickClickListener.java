package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.util.Calendar;

/**
 * Opens the date picker for the passport validity, on the date in the field (else today).
 * dateFieldIndex = 1 tells PassengerDateSetListener to fill the validity field.
 */
class ValidDatePickClickListener implements View.OnClickListener {

	private FlightInternationalOrderController controller;

	ValidDatePickClickListener(FlightInternationalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		controller.dateFieldIndex = 1;
		final Calendar ca = Calendar.getInstance();
		try {
			ca.setTime(DateUtils.parse(controller.validDateEdit.getText().toString(), "yyyy-MM-dd"));
		} catch (Exception e) {
			// no date typed yet: start on today
		}
		// A dialog id of its own, apart from the birthday picker's, so each keeps its title.
		controller.showCalendarPicker(controller.getString(R.string.title_valid_date), ca.get(Calendar.YEAR),
				ca.get(Calendar.MONTH), ca.get(Calendar.DAY_OF_MONTH), controller.dateListener);
	}
}
