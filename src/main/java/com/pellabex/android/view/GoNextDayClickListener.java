package com.pellabex.android.view;

import android.view.View;

class GoNextDayClickListener implements View.OnClickListener {

	private FlightInternationalListGoController controller;
	private int days;

	GoNextDayClickListener(FlightInternationalListGoController controller) {
		this(controller, 1);
	}

	GoNextDayClickListener(FlightInternationalListGoController controller, int days) {
		super();
		this.controller = controller;
		this.days = days;
	}

	/**
	 * Moves the departure date by days. A date before today, or (round trip) after the return
	 * date, is refused with a toast and the date stays; otherwise the list reloads.
	 */
	public final void onClick(View v) {
		final String date = PrevDayClickListener.addDays(controller.departDate, days);
		if (PrevDayClickListener.refused(controller, date, controller.tripType == 2 ? controller.returnDate : null)) {
			return;
		}
		controller.departDate = date;
		controller.headerText.setText(controller.headerPrefix
				+ controller.departDate + " " + controller.fromName);
		controller.loadingDialog.show();
		controller.loadTickets();
	}
}
