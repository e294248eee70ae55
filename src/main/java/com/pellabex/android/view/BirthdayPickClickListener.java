package com.pellabex.android.view;

import android.view.View;
import android.widget.EditText;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.util.Calendar;

/**
 * Opens the date picker for the passenger's birthday, on the date in the field (else today). The
 * form's dateListener writes the pick back. Serves the domestic and international passenger forms.
 */
final class BirthdayPickClickListener implements View.OnClickListener {
	private BaseController controller;

	BirthdayPickClickListener(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	BirthdayPickClickListener(FlightInternationalOrderController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		EditText field = controller instanceof FlightDomesticOrderController
				? ((FlightDomesticOrderController) controller).birthdayField
				: ((FlightInternationalOrderController) controller).birthdayEdit;
		if (controller instanceof FlightInternationalOrderController) {
			// the international form's date listener fills the birthday for 0, the validity for 1
			((FlightInternationalOrderController) controller).dateFieldIndex = 0;
		}
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(DateUtils.parse(field.getText().toString(), "yyyy-MM-dd"));
		} catch (Exception e) {
			// no date typed yet: start on today
		}
		controller.showDatePicker(controller.getString(R.string.title_birthday), calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), controller.dateListener);
	}
}
