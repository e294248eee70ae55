/*
 * Copies one saved passenger into the form and makes it controller.passenger. Row taps use the
 * tapped position. The button form uses the position given at construction, which the one-argument
 * constructor sets to -1.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.Passenger;

/**
 * Loads the tapped saved passenger (row or its "modify" button) into the form.
 */
final class FlightGlobalOrderPassengerItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {

	private FlightGlobalOrderController controller;

	private int position;

	FlightGlobalOrderPassengerItemClickListener(FlightGlobalOrderController controller) {
		this(controller, -1);
	}

	FlightGlobalOrderPassengerItemClickListener(FlightGlobalOrderController controller, int position) {
		this.controller = controller;
		this.position = position;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fill((Passenger) controller.passengerItems.get(position));
	}

	@Override
	public final void onClick(View view) {
		fill((Passenger) controller.passengerItems.get(position));
	}

	private void fill(Passenger p) {
		controller.passenger = p;
		// Writing the id marks the form as editing this row, so a later save updates the row
		// instead of inserting a new one.
		controller.editIdText.setText("" + p.getId());
		controller.lastNameEdit.setText(p.getLastName());
		controller.firstNameEdit.setText(p.getFirstName());
		controller.idEdit.setText(p.getPid());
		controller.birthdayEdit.setText(p.getBirthday());
		controller.validEdit.setText(p.getValid());
		controller.phoneEdit.setText(p.getPhone());
		// Sex "1" checks male; any other value, null included, checks female.
		controller.maleRadio.setChecked("1".equals(p.getSex()));
		controller.femaleRadio.setChecked(!"1".equals(p.getSex()));
	}
}
