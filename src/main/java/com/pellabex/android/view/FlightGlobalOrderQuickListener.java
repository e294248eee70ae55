/*
 * Clears controller.passenger, the id, the name, passport and date fields, then checks male and
 * focuses the last-name field.
 */
package com.pellabex.android.view;

import android.view.View;

/**
 * 快速填写: empties the form for a new passenger; the contact phone stays.
 */
final class FlightGlobalOrderQuickListener implements View.OnClickListener {

	private FlightGlobalOrderController controller;

	FlightGlobalOrderQuickListener(FlightGlobalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.passenger = null;
		// An empty id makes the next save insert a new row and makes the delete listener leave the
		// form alone.
		controller.editIdText.setText("");
		controller.lastNameEdit.setText("");
		controller.firstNameEdit.setText("");
		controller.idEdit.setText("");
		controller.birthdayEdit.setText("");
		controller.validEdit.setText("");
		controller.maleRadio.setChecked(true);
		controller.femaleRadio.setChecked(false);
		controller.lastNameEdit.requestFocus();
	}
}
