/*
 * Everything happens on the click, in a fixed order: validate the route, copy the controller's
 * fields into its shared extras Bundle, rewrite the history table, and only then call
 * onDataChanged. A failed check returns before any of this, so extras and history stay unchanged.
 */
package com.pellabex.android.view;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.HistoryDao;
import com.pellabex.android.db.pojo.History;

/**
 * Search button of the search forms: checks the route, fills the search extras, keeps the route
 * as the newest history row of its ticket type and lets the screen open its list.
 */
final class SearchButtonListener implements View.OnClickListener {
	private BaseSearchController controller;

	SearchButtonListener(BaseSearchController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		BaseSearchController c = controller;
		int error = 0;
		// Only the first failing check is reported; with both cities missing, only
		// error_no_departcity is shown.
		if (c.fromCode == null || c.fromCode.equals("")) {
			error = R.string.error_no_departcity;
		} else if (c.toCode == null || c.toCode.equals("")) {
			error = R.string.error_no_arrivecity;
		} else if (c.fromCode.equals(c.toCode)) {
			error = R.string.error_departcity_equals_arrivecity;
		}
		if (error != 0) {
			Toast.makeText(c.getApplicationContext(), c.getString(error), Toast.LENGTH_LONG).show();
			return;
		}
		c.extras.putInt("ticketType", c.ticketType);
		c.extras.putInt("tripType", c.tripType);
		c.extras.putString("fromCode", c.fromCode);
		c.extras.putString("fromName", c.fromName);
		c.extras.putString("toCode", c.toCode);
		c.extras.putString("toName", c.toName);
		c.extras.putString("fromDate", c.departDate);
		c.extras.putString("toDate", c.returnDate);

		HistoryDao dao = new HistoryDao(c);
		SQLiteDatabase db = dao.getDatabase();
		if (db != null) {
			// Deleting any row with the same ticket type and route before the insert keeps one row
			// per route, so repeating a search makes it the newest row. When getDatabase returns
			// null, the delete is skipped but the insert still runs.
			db.delete("history", "ticketType=? AND fromCode=? AND toCode=?", new String[] { String.valueOf(c.ticketType), c.fromCode, c.toCode });
			db.close();
		}
		History history = new History();
		history.setTicketType(String.valueOf(c.ticketType));
		history.setFromCode(c.fromCode);
		history.setFromName(c.fromName);
		history.setToCode(c.toCode);
		history.setToName(c.toName);
		dao.insert("history", history);

		// This comes last so the screen reads extras that are already filled.
		c.onDataChanged();
	}
}
