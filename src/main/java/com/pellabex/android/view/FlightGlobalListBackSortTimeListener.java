/*
 * The same handler with the time key, so the time button becomes the active one and toggles its
 * own order.
 */
package com.pellabex.android.view;

/**
 * 返程列表按起飞时间排序.
 */
final class FlightGlobalListBackSortTimeListener extends FlightGlobalListBackSortPriceListener {

	FlightGlobalListBackSortTimeListener(FlightGlobalListBackController controller) {
		super(controller, controller.sortByTime);
	}
}
