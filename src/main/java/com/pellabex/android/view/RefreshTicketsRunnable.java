package com.pellabex.android.view;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightQuery;

/**
 * Shows the loaded flights of the current step on the UI thread. When none came (network error
 * or no flights) a dialog asks the user to call; its close button finishes the list.
 */
final class RefreshTicketsRunnable implements Runnable {
	final FlightDomesticListController activity;

	RefreshTicketsRunnable(FlightDomesticListController activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.ticketList = FlightQuery.filterByStep(activity.selectionStep, activity.flights);
		activity.ticketAdapter.notifyDataSetChanged();
		activity.progressDialog.hide();
		if (activity.flights == null || activity.flights.size() == 0) {
			AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
			alertDialog.show();
			View view = activity.getLayoutInflater().inflate(R.layout.i_layout_alert_dialog, null);
			((TextView) view.findViewById(R.id.title)).setText(R.string.phone_call_msg);
			view.findViewById(R.id.btn_back).setOnClickListener(new FinishClickListener(this));
			alertDialog.getWindow().setContentView(view);
		}
	}
}
