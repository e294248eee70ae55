/*
 * Handles a tap on a history row for two screens, telling them apart by the controller's class at
 * click time.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.History;

import java.util.Map;

/**
 * History row tap. On HistoryController it returns the route to the search form; on
 * FlightStatusController it looks the flight number up again.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	private BaseController controller;

	HistoryItemClickListener(HistoryController controller) {
		this.controller = controller;
	}

	HistoryItemClickListener(FlightStatusController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (controller instanceof HistoryController) {
			// The list position indexes histories directly, matching HistoryAdapter's rows.
			History history = (History) ((HistoryController) controller).histories.get(position);
			Intent intent = new Intent();
			// BaseSearchController reads ticketType as a String.
			intent.putExtra("ticketType", String.valueOf(controller.ticketType));
			intent.putExtra("fromName", history.getFromName());
			intent.putExtra("fromCode", history.getFromCode());
			intent.putExtra("toName", history.getToName());
			intent.putExtra("toCode", history.getToCode());
			// RESULT_OK with the route goes back to the screen that started this one for a result,
			// and finish returns there.
			controller.setResult(BaseController.RESULT_OK, intent);
			controller.finish();
		} else {
			Intent intent = new Intent(controller, FlightStatusListController.class);
			// Here the rows are maps. The flight number is read under the "flightNumber" key of
			// the tapped row and passed to FlightStatusListController.
			intent.putExtra("flightNumber", (String) ((Map) parent.getItemAtPosition(position)).get("flightNumber"));
			controller.startActivity(intent);
		}
	}
}
