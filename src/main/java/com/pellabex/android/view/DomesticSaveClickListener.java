/*
 * Validates the passenger form, stopping at the first failed check with a toast. It then writes
 * the form through PassengerDao as an insert or an update, depending on editIdLabel. Afterwards
 * the controller clears the form and refreshes the passenger list.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.PhoneValidator;

/**
 * Saves the form as an ID-card passenger: a new one when no passenger is being modified, else
 * the one in editIdLabel. Then the form is emptied and the list reloaded.
 */
final class DomesticSaveClickListener implements View.OnClickListener {
	private FlightDomesticOrderController controller;

	DomesticSaveClickListener(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		String name = controller.nameField.getText().toString().trim();
		String pid = controller.idField.getText().toString().trim();
		String birthday = controller.birthdayField.getText().toString().trim();
		String phone = controller.phoneField.getText().toString().trim();
		String editId = controller.editIdLabel.getText().toString().trim();
		// 0 means no error; otherwise it holds the string resource to show. The checks run in
		// order: a missing name, ID or birthday, then a missing phone, then a phone that
		// PhoneValidator rejects.
		int error = 0;
		if (name.equals("") || pid.equals("") || birthday.equals("")) {
			error = R.string.error_passenger_incomplete;
		} else if (phone.equals("")) {
			error = R.string.error_passenger_no_phone;
		} else if (!PhoneValidator.isValid(phone)) {
			error = R.string.error_passenger_invalid_phone;
		}
		if (error != 0) {
			Toast.makeText(controller.getApplicationContext(), controller.getString(error), Toast.LENGTH_LONG).show();
			return;
		}
		PassengerDao dao = new PassengerDao(controller.getApplicationContext());
		// An update first loads the stored passenger, so fields not on the form keep their values.
		Passenger passenger = editId.equals("") ? new Passenger() : dao.getById(Integer.parseInt(editId));
		passenger.setName(name);
		passenger.setPid(pid);
		passenger.setBirthday(birthday);
		passenger.setPhone(phone);
		// Every save, new or edited, sets id type "1".
		passenger.setIdtype("1");
		// Only new passengers get empty country, pinyin and valid fields and today's date as
		// create time, which the list uses to pre-tick them.
		if (editId.equals("")) {
			passenger.setCountry("");
			passenger.setPinyin("");
			passenger.setValid("");
			passenger.setCreateTime(DateUtils.now("yyyy-MM-dd"));
			dao.insert("passenger", passenger);
		} else {
			dao.update("passenger", passenger);
		}
		controller.clearForm();
		controller.refreshPassengers();
	}
}
