/*
 * Birthday picker bound to field 0, the same as the base class's one-argument form.
 */
package com.pellabex.android.view;

final class FlightGlobalOrderBirthdayEditListener extends FlightGlobalOrderBirthdayPickListener {

	FlightGlobalOrderBirthdayEditListener(FlightGlobalOrderController controller) {
		super(controller, 0);
	}
}
