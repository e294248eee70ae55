package com.pellabex.android.view;

/**
 * A tap on the validity field opens the same picker as its icon.
 */
final class ValidDateEditClickListener extends ValidDatePickClickListener {

	ValidDateEditClickListener(FlightInternationalOrderController controller) {
		super(controller);
	}
}
