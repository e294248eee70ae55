package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightUtil;

/**
 * Toggles the departure-time order of the domestic list, as SortPriceClickListener does for
 * price. The first tap sorts earliest first.
 */
final class SortTimeClickListener implements View.OnClickListener {
	private FlightDomesticListController controller;
	private int order = 1;

	SortTimeClickListener(FlightDomesticListController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		order = order == 1 ? 2 : 1;
		v.setBackgroundResource(order == 2 ? R.drawable.btn_bg_r : R.drawable.btn_bg_r_down);
		controller.sortPriceButton.setBackgroundResource(R.drawable.btn_bg_b);
		FlightUtil.sort(controller.ticketList, 2, order == 2 ? 1 : 2);
		controller.ticketAdapter.notifyDataSetChanged();
	}
}
