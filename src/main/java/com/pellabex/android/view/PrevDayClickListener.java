package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.util.Calendar;

/**
 * One day back on the domestic flight list (the return date in step 2 of a round trip, else the
 * departure date) or on the international fare list (the departure date). The step is refused
 * with a toast when the departure falls before today or after the return; NextDayClickListener
 * uses the same step.
 */
final class PrevDayClickListener implements View.OnClickListener {
	private FlightDomesticListController controller;
	private TicketInternationalListController fareController;

	PrevDayClickListener(FlightDomesticListController controller) {
		this.controller = controller;
	}

	PrevDayClickListener(TicketInternationalListController fareController) {
		this.fareController = fareController;
	}

	public final void onClick(View v) {
		if (controller != null) {
			step(controller, -1);
		} else {
			step(fareController, -1);
		}
	}

	static void step(FlightDomesticListController c, int days) {
		if (c.tripType != BaseController.TRIP_TYPE_SINGLE && c.selectionStep != 1) {
			String date = addDays(c.returnDate, days);
			if (refused(c, c.departDate, date)) {
				return;
			}
			c.returnDate = date;
			c.headerText.setText(c.returnLabel + c.returnDate + " " + c.toName);
			c.destinationText.setText(c.fromName);
		} else {
			String date = addDays(c.departDate, days);
			if (refused(c, date, c.tripType == BaseController.TRIP_TYPE_ROUND ? c.returnDate : null)) {
				return;
			}
			c.departDate = date;
			c.headerText.setText(c.outboundLabel + c.departDate + " " + c.fromName);
			c.destinationText.setText(c.toName);
		}
		c.progressDialog.show();
		c.loadTickets();
	}

	static void step(TicketInternationalListController c, int days) {
		String date = addDays(c.departDate, days);
		if (refused(c, date, c.tripType == BaseController.TRIP_TYPE_ROUND ? c.returnDate : null)) {
			return;
		}
		c.departDate = date;
		c.headerInfo.setText(c.priceHint + c.departDate + " " + c.fromName);
		c.loadingDialog.show();
		c.loadTickets();
	}

	/** True, after a toast, when departDate is before today or after returnDate (if given). */
	static boolean refused(BaseController c, String departDate, String returnDate) {
		int error = 0;
		if (DateUtils.parse(departDate, "yyyy-MM-dd").before(DateUtils.currentDate("yyyy-MM-dd"))) {
			error = R.string.error_pre_day;
		} else if (returnDate != null && !returnDate.equals("")
				&& DateUtils.parse(departDate, "yyyy-MM-dd").after(DateUtils.parse(returnDate, "yyyy-MM-dd"))) {
			error = R.string.error_pre_day_2;
		}
		if (error != 0) {
			Toast.makeText(c.getApplicationContext(), c.getString(error), Toast.LENGTH_LONG).show();
		}
		return error != 0;
	}

	static String addDays(String date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.parse(date, "yyyy-MM-dd"));
		calendar.add(Calendar.DATE, days);
		return DateUtils.format(calendar.getTime(), "yyyy-MM-dd");
	}
}
