package com.pellabex.android.view;

import android.view.View;

/**
 * Pages the grid one month back (the buttons are named for years, but only month paging exists).
 */
final class PrevMonthClickListener implements View.OnClickListener {
	private CalendarController controller;

	PrevMonthClickListener(CalendarController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		CalendarController.showPreviousMonth(controller);
	}
}
