package com.pellabex.android.view;

import android.app.AlertDialog;

import com.pellabex.android.R;

/**
 * Refreshes the return list after a load; a failed load (null list) offers the phone dialog and
 * closes the screen.
 */
final class FlightGlobalListBackUpdateRunnable implements Runnable {

	private FlightGlobalListBackController controller;

	FlightGlobalListBackUpdateRunnable(FlightGlobalListBackController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.adapter.notifyDataSetChanged();
		controller.loadingDialog.hide();
		if (controller.flights == null) {
			new AlertDialog.Builder(controller).setIcon(R.drawable.dial_info_icon).setTitle(R.string.phone_call)
					.setMessage(R.string.phone_call_msg)
					.setPositiveButton(R.string.ok, new DismissAndFinishListener(controller)).show();
		}
	}
}
