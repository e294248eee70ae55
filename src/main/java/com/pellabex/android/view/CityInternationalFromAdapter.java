/*
 * Base adapter listing route objects from a list given at construction. Subclasses change only
 * cityName, which chooses which side of each route becomes the row text. Rows reuse the TextView
 * the list passes back, so each call resets height, gravity, padding and text.
 */
package com.pellabex.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellabex.android.db.pojo.Line;

import java.util.List;

/**
 * One row per route, showing its departure city; rows are itemHeight px high.
 */
class CityInternationalFromAdapter extends BaseAdapter {
	private Context context;
	private List lines;
	private int itemHeight;

	/**
	 * Takes the controller as the Context and reads its lines reference and itemHeight once. Edits
	 * to that list show up, but a new list later assigned to the controller does not.
	 */
	CityInternationalFromAdapter(CityInternationalFromController controller) {
		this(controller, controller.lines, controller.itemHeight);
	}

	CityInternationalFromAdapter(Context context, List lines, int itemHeight) {
		this.context = context;
		this.lines = lines;
		this.itemHeight = itemHeight;
	}

	/**
	 * Hook for the row text: the departure name here, overridden for the destination list.
	 */
	String cityName(Line line) {
		return line.getFlyFromName();
	}

	@Override
	public final int getCount() {
		return this.lines.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.lines.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is reused only when it is a TextView; anything else gets a fresh view.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
		view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, this.itemHeight));
		view.setGravity(Gravity.CENTER_VERTICAL);
		view.setPadding(12, 0, 12, 0);
		view.setText(cityName((Line) this.lines.get(position)));
		return view;
	}
}
