/*
 * Switches controller.timeOrder between 1 and 2, changes the sort button's background to match,
 * and re-sorts the flights that are shown.
 */
package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightQuery;

/**
 * Toggles the sort order of the flight list.
 */
final class SortToggleClickListener implements View.OnClickListener {
	
	private FlightInternationalListBackController controller;
	
	SortToggleClickListener(FlightInternationalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(View v) {
		// Any value other than 1, including 0, switches to 1 with the pressed background.
		if ( controller.timeOrder == 1 ) {
			controller.sortButton.setBackgroundResource(R.drawable.btn_bg_r);
			controller.timeOrder = 2;
		} else {
			controller.sortButton.setBackgroundResource(R.drawable.btn_bg_r_down);
			controller.timeOrder = 1;
		}
		
		// The list returned by FlightQuery.sortList replaces tickets before the adapter is
		// notified, so the rows show the new order.
		controller.tickets = FlightQuery.sortList(controller.tickets, controller.timeOrder);
		controller.adapter.notifyDataSetChanged();
	}
}
