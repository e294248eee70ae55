package com.pellabex.android.view;

import android.view.View;
import android.widget.EditText;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.util.Calendar;

/**
 * Opens the date picker for the birthday (field 0); the Edit/Valid listeners reuse it for their
 * field. The picker starts at the field's date, or today.
 */
class FlightGlobalOrderBirthdayPickListener implements View.OnClickListener {

	private FlightGlobalOrderController controller;

	private int field;

	FlightGlobalOrderBirthdayPickListener(FlightGlobalOrderController controller) {
		this(controller, 0);
	}

	FlightGlobalOrderBirthdayPickListener(FlightGlobalOrderController controller, int field) {
		this.controller = controller;
		this.field = field;
	}

	@Override
	public final void onClick(View view) {
		controller.selectedIndex = field;
		EditText edit = field == 1 ? controller.validEdit : controller.birthdayEdit;
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(DateUtils.parseDate(edit.getText().toString(), "yyyy-MM-dd"));
		} catch (Exception e) {
			// empty field: start at today
		}
		controller.showDatePicker(controller.getString(field == 1 ? R.string.title_valid_date : R.string.title_birthday),
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
				controller.dateListener);
	}
}
