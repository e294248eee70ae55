/*
 * Moves the return date one day earlier and reloads the return-flight list. The new date is
 * written to controller.returnDate first and then checked. A failed check shows a toast and
 * restores the old date.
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

final class PreviousDayClickListener implements View.OnClickListener {

	
	private FlightInternationalListBackController controller;
	
	PreviousDayClickListener(FlightInternationalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(View v) {
		final Date startDate = DateUtils.parse(controller.returnDate,
				"yyyy-MM-dd");
		final GregorianCalendar ca = new GregorianCalendar();
		final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		ca.setTime(startDate);
		// Calendar.add rolls across months and years, so the first day of a month becomes the last
		// day of the month before.
		ca.add(Calendar.DAY_OF_MONTH, -1);

		final String oldDate = controller.returnDate;
		controller.returnDate = df.format(ca.getTime());

		// This checks the departure date, not the new return date: the move is refused when
		// departure is already before today.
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

		// The move is refused when departure would fall after the new return day, for example when
		// the return day equalled departure and is moved back by one.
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

		// This runs only after both checks pass, so the header and the reload never use a refused
		// date.
		controller.headerText.setText(controller.headerPrefix
				+ controller.returnDate + " " + controller.toName);
		controller.routeText.setText(controller.fromName);
		controller.loadingDialog.show();
		controller.loadTickets();
	}
}
