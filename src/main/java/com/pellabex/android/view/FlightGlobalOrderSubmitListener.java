/*
 * Checks the passengers first and then the phone. The controller's passengers, passengerCount and
 * phone are set only when both pass, just before the thread that reads them starts.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.util.PhoneValidator;

import java.util.ArrayList;
import java.util.List;

/**
 * 提交订单: the checked saved passengers (or else the one in the form) and the contact phone go
 * to FlightGlobalOrderSubmitThread.
 */
final class FlightGlobalOrderSubmitListener implements View.OnClickListener {

	private FlightGlobalOrderController controller;

	FlightGlobalOrderSubmitListener(FlightGlobalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		List selected = new ArrayList();
		ViewGroup list = controller.passengerListView;
		// Only the row views the ListView currently holds as children are examined. Each checked
		// row is matched to passengerItems through the id in its passenger_theid text.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((CheckBox) row.findViewById(R.id.checkBox1)).isChecked()) {
				String id = ((TextView) row.findViewById(R.id.passenger_theid)).getText().toString();
				for (Passenger p : (List<Passenger>) controller.passengerItems) {
					// Ids are compared as strings, so the text "7" matches a passenger whose
					// getId() is 7.
					if (id.equals("" + p.getId())) {
						selected.add(p);
					}
				}
			}
		}
		// With no checked rows the form's passenger is used. formPassenger returns null and shows
		// a toast when the form is incomplete, which ends the submit.
		if (selected.isEmpty()) {
			Passenger p = FlightGlobalOrderSaveListener.formPassenger(controller);
			if (p == null) {
				return;
			}
			selected.add(p);
		}
		String phone = controller.phoneEdit.getText().toString().trim();
		if (!PhoneValidator.isValid(phone)) {
			// An empty phone gets the missing-phone message; any other failing value gets the
			// invalid-phone message.
			Toast.makeText(controller.getApplicationContext(), controller.getString(phone.equals("")
					? R.string.error_passenger_no_phone : R.string.error_passenger_invalid_phone), Toast.LENGTH_LONG).show();
			return;
		}
		controller.passengers = selected;
		controller.passengerCount = selected.size();
		controller.phone = phone;
		controller.progressDialog.show();
		new FlightGlobalOrderSubmitThread(controller).start();
	}
}
