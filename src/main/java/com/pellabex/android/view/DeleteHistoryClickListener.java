/*
 * Deletes the history rows of the controller's ticketType through the DAO's database. It then
 * empties the in-memory histories list and refreshes the list's adapter so the screen matches.
 */
package com.pellabex.android.view;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.BaseAdapter;

import com.pellabex.android.db.dao.HistoryDao;

/**
 * Clears the history of the shown ticket type.
 */
final class DeleteHistoryClickListener implements View.OnClickListener {
	private HistoryController controller;

	DeleteHistoryClickListener(HistoryController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		SQLiteDatabase db = new HistoryDao(controller).getDatabase();
		// A null database skips the delete, but the in-memory list below is still cleared.
		if (db != null) {
			// ticketType is bound as text; for example, type 2 deletes rows matching "2".
			db.delete("history", "ticketType=?", new String[] { String.valueOf(controller.ticketType) });
			db.close();
		}
		controller.histories.clear();
		((BaseAdapter) controller.historyList.getAdapter()).notifyDataSetChanged();
	}
}
