/*
 * Modify-button handler for one row of the domestic passenger list. It makes the row's passenger
 * the controller's currentPassenger and copies its id and fields into the form, so a later save or
 * delete acts on that id.
 */
package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.db.pojo.Passenger;

final class DomesticPassengerClickListener implements View.OnClickListener {
	
	private DomesticPassengerListAdapter owner;
	/**
	 * Captured when getView builds the row, and used at click time to index selectedPassengers.
	 */
	private int position;

	DomesticPassengerClickListener(final DomesticPassengerListAdapter owner, final int position ) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		this.owner.controller.currentPassenger = this.owner.controller.selectedPassengers.get(this.position);
		// A filled editIdLabel is what turns a save into an update and lets delete act.
		this.owner.controller.editIdLabel.setText(this.owner.controller.currentPassenger.getId() + "");
		this.owner.controller.nameField.setText(this.owner.controller.currentPassenger.getName());
		this.owner.controller.idField.setText(this.owner.controller.currentPassenger.getPid());
		this.owner.controller.birthdayField.setText(this.owner.controller.currentPassenger.getBirthday());
		this.owner.controller.phoneField.setText(this.owner.controller.currentPassenger.getPhone());
	}

}
