/*
 * Reuses the previous-day logic with a step of +1, so the return date moves one day later.
 */
package com.pellabex.android.view;

/**
 * 返程后一天.
 */
final class FlightGlobalListBackNextDayListener extends FlightGlobalListBackPrevDayListener {

	FlightGlobalListBackNextDayListener(FlightGlobalListBackController controller) {
		super(controller, 1);
	}
}
