/*
 * Shifts the return date by step days and refuses a result earlier than the departure date.
 * Otherwise it updates the header text, shows the loading dialog and reloads the flights.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 返程前一天; FlightGlobalListBackNextDayListener moves a day on. A return before the departure
 * is refused with error_pre_day_2.
 */
class FlightGlobalListBackPrevDayListener implements View.OnClickListener {

	private FlightGlobalListBackController controller;

	/**
	 * Days added to the return date: -1 here, +1 in the next-day subclass.
	 */
	private int step;

	FlightGlobalListBackPrevDayListener(FlightGlobalListBackController controller) {
		this(controller, -1);
	}

	FlightGlobalListBackPrevDayListener(FlightGlobalListBackController controller, int step) {
		this.controller = controller;
		this.step = step;
	}

	@Override
	public final void onClick(View view) {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.setTime(DateUtils.parseDate(controller.returnDate, "yyyy-MM-dd"));
		calendar.add(GregorianCalendar.DATE, step);
		Date depart = DateUtils.parseDate(controller.departDate, "yyyy-MM-dd");
		// Only a departure strictly later is refused, so a same-day return is allowed. For
		// example, depart 05-10 with return 05-10 minus one gives 05-09, which is refused. An
		// unparsable departure skips the check.
		if (depart != null && depart.getTime() > calendar.getTime().getTime()) {
			Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_pre_day_2),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The date is stored only after the check passes, so a refused click leaves everything
		// unchanged.
		controller.returnDate = DateUtils.formatDate(calendar.getTime(), "yyyy-MM-dd");
		controller.infoText.setText(controller.returnPrefix + controller.returnDate + " " + controller.toName);
		controller.loadingDialog.show();
		controller.loadFlights();
	}
}
