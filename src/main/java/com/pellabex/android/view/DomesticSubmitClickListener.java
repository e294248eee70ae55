package com.pellabex.android.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.pellabex.android.R;

/**
 * Submits the order with the ticked passengers and, if complete and new, the one in the form.
 * Without any passenger it only shows a toast.
 */
final class DomesticSubmitClickListener implements View.OnClickListener {
	private FlightDomesticOrderController controller;

	DomesticSubmitClickListener(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		boolean any = controller.nameField.getText().toString().trim().length() > 0
				&& controller.idField.getText().toString().trim().length() > 0
				&& controller.birthdayField.getText().toString().trim().length() > 0
				&& controller.phoneField.getText().toString().trim().length() > 0
				&& controller.editIdLabel.getText().toString().trim().length() == 0;
		for (int i = 0; i < controller.passengerList.getChildCount(); i++) {
			any |= ((CheckBox) controller.passengerList.getChildAt(i).findViewById(R.id.checkBox1)).isChecked();
		}
		if (!any) {
			Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_passenger_none), Toast.LENGTH_LONG).show();
			return;
		}
		// PassengerOrderSubmitThread adds to these, so a retry starts again from none
		controller.passengers.clear();
		controller.totalPrice = "0.0";
		controller.progressDialog.show();
		new PassengerOrderSubmitThread(controller).start();
	}
}
