/*
 * Starts placing an order by showing the loading dialog and handing the network work to a new
 * GlobalOrderThread.
 */
package com.pellabex.android.view;

import android.view.View;

final class GlobalOrderClickListener implements View.OnClickListener {
	private FlightGlobalViewController controller;
	
	GlobalOrderClickListener(FlightGlobalViewController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(View view) {
		// The dialog is shown on the UI thread before the thread starts, and each click starts a
		// separate thread.
		controller.loadingDialog.show();
		new GlobalOrderThread(controller).start();
	}
}
