/*
 * Deletes the row whose id is held in editIdText, then clears the form through the quick-fill
 * listener and reloads the passport passenger list so the row disappears.
 */
package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.db.dao.PassengerDao;

/**
 * 删除乘机人: deletes the saved passenger being edited and empties the form.
 */
final class FlightGlobalOrderDeleteListener implements View.OnClickListener {

	private FlightGlobalOrderController controller;

	FlightGlobalOrderDeleteListener(FlightGlobalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		String id = controller.editIdText.getText().toString();
		// An empty id means the form's passenger was never saved, so nothing is deleted.
		if (id.equals("")) {
			return;
		}
		new PassengerDao(controller).delete("passenger", Integer.parseInt(id));
		new FlightGlobalOrderQuickListener(controller).onClick(view);
		FlightGlobalOrderSaveListener.reload(controller);
	}
}
