/*
 * Opens the history list for a result, with request code 48; a tapped history row later returns
 * the chosen route.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Top "history" button: the same as the options menu's history item.
 */
final class HistoryButtonListener implements View.OnClickListener {
	private BaseController controller;

	HistoryButtonListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(controller.getApplicationContext(), HistoryController.class);
		// Only international screens pass ticketType; domestic ones send no extra.
		if (controller.ticketType == BaseController.INTERNATIONAL_TICKET) {
			intent.putExtra("ticketType", BaseController.INTERNATIONAL_TICKET);
		}
		controller.startActivityForResult(intent, 48);
	}
}
