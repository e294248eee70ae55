package com.pellabex.android.view;

import android.view.View;

/**
 * A tap on the month title also returns to the current month.
 */
final class YearInfoClickListener implements View.OnClickListener {
	private CalendarController controller;

	YearInfoClickListener(CalendarController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		CalendarController.showToday(controller);
	}
}
