package com.pellabex.android.view;

import android.app.AlertDialog;

import com.pellabex.android.R;

import java.util.List;

final class BackListRefreshRunnable implements Runnable {
	
	final FlightInternationalListBackController controller;
	/**
	 * The flights AirportLoaderThread found (null when the search failed).
	 */
	List loaded;
	
	BackListRefreshRunnable(FlightInternationalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void run() {
		controller.tickets = loaded;
		// Notified for every result, so a reload that empties the list also refreshes the rows.
		controller.adapter.notifyDataSetChanged();
		controller.loadingDialog.hide();
		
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
