/*
 * Opens a picker for a tapped search-form row and remembers which row and text view should receive
 * the picked value. The controller's result handling relies on `selectedIndex` and `currentView`
 * being set before the picker starts.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.R;

/**
 * Search row tap: rows 0/1 open the city picker, rows 2/3 the calendar, for a result.
 */
final class TripItemClickListener implements AdapterView.OnItemClickListener {
	private BaseController controller;

	TripItemClickListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Stored first so the returned value can be written into this row's right-hand text.
		controller.selectedIndex = position;
		controller.currentView = view.findViewById(R.id.textRight);
		Intent intent;
		if (position > 1) {
			intent = new Intent(controller, CalendarController.class);
			// Row 2 opens on the departure date, row 3 on the return date.
			intent.putExtra("selectDate", position == 2 ? controller.departDate : controller.returnDate);
		} else if (controller.ticketType == BaseController.INTERNATIONAL_TICKET) {
			// ticket type 2 is international
			intent = new Intent(controller, position == 0 ? CityInternationalFromController.class : CityInternationalToController.class);
			// Both international city rows pass `fromCode`.
			intent.putExtra("cityCode", controller.fromCode);
		} else {
			intent = new Intent(controller, CityDomesticController.class);
		}
		// The position is the request code, so the answer identifies its row.
		controller.startActivityForResult(intent, position);
	}
}
