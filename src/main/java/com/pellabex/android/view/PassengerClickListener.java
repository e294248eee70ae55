/*
 * Handles a row's modify button. It makes the saved passenger at the captured position the
 * controller's currentPassenger and copies that passenger's id, names, pid, birthday, valid date
 * and phone into the edit fields. A sex value of "1" checks the male radio, and any other value
 * checks the female one. The index is read at click time, so a change to savedPassengers after the
 * row was drawn changes which passenger is loaded.
 */
package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.db.pojo.Passenger;

final class PassengerClickListener implements View.OnClickListener {
	private PassengerListAdapter adapter;
	private int position;
	
	PassengerClickListener(PassengerListAdapter _adapter, int _position) {
		this.adapter = _adapter;
		this.position = _position;
	}

	@Override
	public final void onClick(View v) {				
		// This overrides whatever currentPassenger PassengerListAdapter.getView last left behind.
		this.adapter.controller.currentPassenger = (Passenger)this.adapter.controller.savedPassengers.get(this.position);
		this.adapter.controller.editIdView.setText(""+this.adapter.controller.currentPassenger.getId());
		this.adapter.controller.lastNameEdit.setText(this.adapter.controller.currentPassenger.getLastName());
		this.adapter.controller.firstNameEdit.setText(this.adapter.controller.currentPassenger.getFirstName());
		this.adapter.controller.idEdit.setText(this.adapter.controller.currentPassenger.getPid());
		this.adapter.controller.birthdayEdit.setText(this.adapter.controller.currentPassenger.getBirthday());
		this.adapter.controller.validDateEdit.setText(this.adapter.controller.currentPassenger.getValid());
		this.adapter.controller.phoneEdit.setText(this.adapter.controller.currentPassenger.getPhone());
		if (this.adapter.controller.currentPassenger.getSex().equals("1")) {
			this.adapter.controller.maleRadio.setChecked(true);
			this.adapter.controller.femaleRadio.setChecked(false);
		}
		else {			
			this.adapter.controller.maleRadio.setChecked(false);
			this.adapter.controller.femaleRadio.setChecked(true);
		}				
	}

}
