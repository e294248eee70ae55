/*
 * Deletes the passenger whose id the form holds, if there is one, then uses
 * SavePassengerClickListener's static helpers to empty the form and reload the passenger list.
 */
package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.db.dao.PassengerDao;

/**
 * Deletes the passenger whose id is in editIdView (one picked with its modify button).
 */
final class DeletePassengerClickListener implements View.OnClickListener {

	private FlightInternationalOrderController controller;

	DeletePassengerClickListener(FlightInternationalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		final String editId = controller.editIdView.getText().toString().trim();
		// An empty id means no passenger was picked; the form is still cleared and the list
		// reloaded.
		if (!editId.equals("")) {
			new PassengerDao(controller).delete("passenger", Integer.parseInt(editId));
		}
		SavePassengerClickListener.clearForm(controller);
		SavePassengerClickListener.reload(controller);
	}
}
