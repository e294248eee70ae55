/*
 * Moves the return date one day later and reloads the return-flight list. The new date is written
 * to controller.returnDate before the checks. A failed check shows a toast and restores the old
 * date; otherwise the header is redrawn, the loading dialog is shown and loadTickets runs.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

final class ReturnNextDayClickListener implements View.OnClickListener {

	
	private FlightInternationalListBackController controller;
	
	ReturnNextDayClickListener(FlightInternationalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(View v) {
		final Date startDate = DateUtils.parse(controller.returnDate,
				"yyyy-MM-dd");
		final GregorianCalendar ca = new GregorianCalendar();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		ca.setTime(startDate);
		// Calendar.add carries over month and year ends, so the last day of December becomes the
		// first of January.
		ca.add(Calendar.DAY_OF_MONTH, 1);

		final String oldDate = controller.returnDate;
		controller.returnDate = df.format(ca.getTime());

		// Only the departure date is compared with today here, so this check gives the same
		// outcome whichever way the return date moved.
		if (controller.departDate != null && !controller.departDate.equals("")) {
			final Date preData = DateUtils.parse(
					controller.departDate, "yyyy-MM-dd");
			final Date nowDate = DateUtils.currentDate("yyyy-MM-dd");

			if (preData.getTime() < nowDate.getTime()) {
				Toast.makeText(controller.getApplicationContext(),
						controller.getString(R.string.error_pre_day),
						Toast.LENGTH_LONG).show();
				controller.returnDate = oldDate;
				return;
			}
		}

		// A step later fails this only when the old return date was already two or more days
		// before departure. A return day equal to departure passes.
		if (controller.departDate != null && controller.returnDate != null
				&& !controller.departDate.equals("")
				&& !controller.returnDate.equals("")) {
			final Date preData = DateUtils.parse(
					controller.departDate, "yyyy-MM-dd");
			final Date nowDate = DateUtils.parse(
					controller.returnDate, "yyyy-MM-dd");

			if (preData.getTime() > nowDate.getTime()) {
				Toast.makeText(controller.getApplicationContext(),
						controller.getString(R.string.error_pre_day_2),
						Toast.LENGTH_LONG).show();
				controller.returnDate = oldDate;
				return;
			}
		}

		controller.headerText.setText(controller.headerPrefix
				+ controller.returnDate + " " + controller.toName);
		controller.routeText.setText(controller.fromName);
		controller.loadingDialog.show();
		controller.loadTickets();
	}
}
