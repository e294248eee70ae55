package com.pellabex.android.view;

import android.view.View;

/**
 * Jumps the grid to the current month (the today button, and a tap on the month title).
 */
final class GoTodayClickListener implements View.OnClickListener {
	private CalendarController controller;

	GoTodayClickListener(CalendarController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		CalendarController.showToday(controller);
	}
}
