package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.db.dao.PassengerDao;

/**
 * Deletes the passenger loaded for modifying (editIdLabel), empties the form and reloads the list.
 */
final class DomesticDeleteClickListener implements View.OnClickListener {
	private FlightDomesticOrderController controller;

	DomesticDeleteClickListener(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		String editId = controller.editIdLabel.getText().toString().trim();
		if (!editId.equals("")) {
			new PassengerDao(controller.getApplicationContext()).delete("passenger", Integer.parseInt(editId));
			controller.clearForm();
			controller.refreshPassengers();
		}
	}
}
