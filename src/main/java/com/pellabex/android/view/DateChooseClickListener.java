package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the calendar on the date the list shows: the return date in step 2 of a domestic round
 * trip, else the departure date. The pick comes back to onActivityResult as "selectDate".
 */
final class DateChooseClickListener implements View.OnClickListener {
	private BaseController controller;

	DateChooseClickListener(FlightDomesticListController controller) {
		this.controller = controller;
	}

	DateChooseClickListener(TicketInternationalListController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(controller.getApplicationContext(), CalendarController.class);
		boolean returnStep = controller instanceof FlightDomesticListController
				&& ((FlightDomesticListController) controller).selectionStep == 2;
		intent.putExtra("selectDate", returnStep ? controller.returnDate : controller.departDate);
		controller.startActivityForResult(intent, 48);
	}
}
