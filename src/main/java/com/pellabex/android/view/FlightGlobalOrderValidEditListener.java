/*
 * Same as FlightGlobalOrderValidPickListener: the birthday pick listener built with mode 1.
 */
package com.pellabex.android.view;

final class FlightGlobalOrderValidEditListener extends FlightGlobalOrderBirthdayPickListener {

	FlightGlobalOrderValidEditListener(FlightGlobalOrderController controller) {
		super(controller, 1);
	}
}
