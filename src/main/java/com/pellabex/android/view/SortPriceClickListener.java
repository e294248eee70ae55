package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightUtil;

/**
 * Toggles the price order of the list: 2 (background btn_bg_r) = cheapest first, 1
 * (btn_bg_r_down) = dearest first. On the domestic list the first tap sorts cheapest first; the
 * fare list starts from its sortType. FlightUtil.sort takes 1 for ascending.
 */
final class SortPriceClickListener implements View.OnClickListener {
	private FlightDomesticListController controller;
	private TicketInternationalListController fareController;
	private int order = 1;

	SortPriceClickListener(FlightDomesticListController controller) {
		this.controller = controller;
	}

	SortPriceClickListener(TicketInternationalListController fareController) {
		this.fareController = fareController;
		this.order = fareController.sortType;
	}

	public final void onClick(View v) {
		order = order == 1 ? 2 : 1;
		v.setBackgroundResource(order == 2 ? R.drawable.btn_bg_r : R.drawable.btn_bg_r_down);
		if (controller != null) {
			controller.sortTimeButton.setBackgroundResource(R.drawable.btn_bg_b);
			FlightUtil.sort(controller.ticketList, 1, order == 2 ? 1 : 2);
			controller.ticketAdapter.notifyDataSetChanged();
		} else {
			fareController.sortType = order;
			FlightUtil.sort(fareController.tickets, 1, order == 2 ? 1 : 2);
			fareController.adapter.notifyDataSetChanged();
		}
	}
}
