/*
 * Adapter over HistoryController.histories, the saved routes, drawn with the platform's one-line
 * list row.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellabex.android.db.pojo.History;

/**
 * One row per searched route: "from - to".
 */
final class HistoryAdapter extends BaseAdapter {
	private HistoryController controller;

	HistoryAdapter(HistoryController controller) {
		this.controller = controller;
	}

	@Override
	public final int getCount() {
		return controller.histories.size();
	}

	@Override
	public final Object getItem(int position) {
		return controller.histories.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		History history = (History) controller.histories.get(position);
		// Recycles convertView when the list supplies one. Inflating against the parent without
		// attaching gives the row the parent's layout params.
		View row = convertView != null ? convertView : controller.getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
		((TextView) row.findViewById(android.R.id.text1)).setText(history.getFromName() + " - " + history.getToName());
		return row;
	}
}
