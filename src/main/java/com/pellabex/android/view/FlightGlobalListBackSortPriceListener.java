/*
 * Sort handler shared by the price and time buttons. key chooses the sort field and which button
 * is active, toggle returns the new order, and the controller's flights list is replaced with the
 * sorted result before the adapter refreshes.
 */
package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.util.FlightUtil;

/**
 * 返程列表按价格排序 (key 1); FlightGlobalListBackSortTimeListener sorts by time (key 2).
 */
class FlightGlobalListBackSortPriceListener implements View.OnClickListener {

	private FlightGlobalListBackController controller;

	private int key;

	/**
	 * Sort direction for this listener instance, starting at 0 and changed by toggle on each
	 * click, so price and time keep separate directions.
	 */
	private int order = 0;

	FlightGlobalListBackSortPriceListener(FlightGlobalListBackController controller) {
		this(controller, controller.sortByPrice);
	}

	FlightGlobalListBackSortPriceListener(FlightGlobalListBackController controller, int key) {
		this.controller = controller;
		this.key = key;
	}

	@Override
	public final void onClick(View view) {
		boolean byPrice = key == controller.sortByPrice;
		order = FlightGlobalListGoSortTimeListener.toggle(controller,
				byPrice ? controller.sortPriceButton : controller.sortTimeButton,
				byPrice ? controller.sortTimeButton : controller.sortPriceButton, order);
		controller.flights = FlightUtil.sort(controller.flights, key, order);
		controller.adapter.notifyDataSetChanged();
	}
}
