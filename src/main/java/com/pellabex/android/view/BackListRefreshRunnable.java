package com.pellabex.android.view;

import android.app.AlertDialog;

import com.pellabex.android.R;

final class BackListRefreshRunnable implements Runnable {
	
	final FlightInternationalListBackController controller;
	
	BackListRefreshRunnable(FlightInternationalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void run() {
		// The adapter refresh is skipped for a null or empty list.
		if (controller.tickets != null && controller.tickets.size() > 0) {
			controller.adapter.notifyDataSetChanged();
		}
		controller.progressDialog9.hide();
		
		// Only a null list shows the phone dialog. An empty list just hides the progress dialog.
		if ( controller.tickets == null ) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(controller).setIcon(R.drawable.dial_info_icon);
	        builder.setTitle(controller.getString(R.string.phone_call));
	        builder.setMessage(R.string.phone_call_msg);
	        builder.setPositiveButton(R.string.ok, new FinishDialogClickListener(this));
	        builder.create().show();
		}
		
	}
}
