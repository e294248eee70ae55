/*
 * Shows the progress dialog, then starts a DomesticOrderThread so the booking work runs off the UI
 * thread.
 */
package com.pellabex.android.view;

import android.view.View;

final class BookClickListener implements View.OnClickListener {
	private FlightDomesticViewController controller;

	BookClickListener(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		controller.progressDialog.show();
		new DomesticOrderThread(controller).start();
	}
}
