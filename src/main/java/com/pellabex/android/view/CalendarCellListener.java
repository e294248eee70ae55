package com.pellabex.android.view;

import android.content.Intent;

import com.pellabex.android.calendar.CalendarDayCell;
import com.pellabex.android.calendar.DayClickListener;

/**
 * Returns the tapped day as "selectDate" (yyyy-MM-dd). The date is read from the cell, because
 * the controller's selectedYear is overwritten by month paging.
 */
final class CalendarCellListener implements DayClickListener {
	private CalendarController controller;

	CalendarCellListener(CalendarController controller) {
		this.controller = controller;
	}

	public final void onDayClick(CalendarDayCell cell) {
		Intent intent = new Intent();
		intent.putExtra("selectDate", cell.getYear() + "-"
				+ CalendarController.padTwoDigits(cell.getMonth() + 1) + "-"
				+ CalendarController.padTwoDigits(cell.getDay()));
		controller.setResult(BaseController.RESULT_OK, intent);
		controller.finish();
	}
}
