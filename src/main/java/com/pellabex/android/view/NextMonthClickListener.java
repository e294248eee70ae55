package com.pellabex.android.view;

import android.view.View;

/**
 * Pages the grid one month forward (the buttons are named for years, but only month paging exists).
 */
final class NextMonthClickListener implements View.OnClickListener {
	private CalendarController controller;

	NextMonthClickListener(CalendarController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		CalendarController.showNextMonth(controller);
	}
}
