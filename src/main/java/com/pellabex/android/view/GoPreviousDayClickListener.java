package com.pellabex.android.view;

/**
 * The next-day button's checks and reload, one day earlier.
 */
final class GoPreviousDayClickListener extends GoNextDayClickListener {

	GoPreviousDayClickListener(FlightInternationalListGoController controller) {
		super(controller, -1);
	}
}
