/*
 * Each click flips between the two time orders and changes the button background to match. It then
 * re-sorts the current tickets through FlightQuery.sortList and redraws the list.
 */
package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightQuery;

/**
 * Toggles the time order of the outbound list (timeOrder holds the order, 1 or 2).
 */
final class GoSortToggleClickListener implements View.OnClickListener {

	private FlightInternationalListGoController controller;

	GoSortToggleClickListener(FlightInternationalListGoController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(View v) {
		if (controller.timeOrder == 1) {
			controller.sortButton.setBackgroundResource(R.drawable.btn_bg_r);
			controller.timeOrder = 2;
		} else {
			// Any value other than 1, including 2, becomes 1.
			controller.sortButton.setBackgroundResource(R.drawable.btn_bg_r_down);
			controller.timeOrder = 1;
		}
		controller.tickets = FlightQuery.sortList(controller.tickets, controller.timeOrder);
		controller.adapter.notifyDataSetChanged();
	}
}
