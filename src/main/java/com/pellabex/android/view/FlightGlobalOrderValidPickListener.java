/*
 * Same as FlightGlobalOrderValidEditListener: the birthday pick listener built with mode 1.
 */
package com.pellabex.android.view;

final class FlightGlobalOrderValidPickListener extends FlightGlobalOrderBirthdayPickListener {

	FlightGlobalOrderValidPickListener(FlightGlobalOrderController controller) {
		super(controller, 1);
	}
}
