/*
 * Turns the controller's shared cities list into list rows, building a new TextView for each
 * position. Header entries take half the normal row height, and city entries are drawn as black
 * 18-size names. The click listeners index the same list.
 */
package com.pellabex.android.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellabex.android.db.pojo.Domestic;

/**
 * Rows of the domestic city picker: letter headers (id -1) on a grey band, then the cities of
 * that letter, each itemHeight px high.
 */
final class CityDomesticAdapter extends BaseAdapter {
	private CityDomesticController controller;

	CityDomesticAdapter(CityDomesticController controller) {
		this.controller = controller;
	}

	public final int getCount() {
		// The count and items read the controller's list live, so the controller has to call
		// notifyDataSetChanged after it changes the list.
		return controller.cities.size();
	}

	public final Object getItem(int position) {
		return controller.cities.get(position);
	}

	public final long getItemId(int position) {
		// The position serves as the id, so an id changes whenever the list is rebuilt.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Domestic city = (Domestic) controller.cities.get(position);
		// convertView is ignored, so every call builds a fresh row, with the controller serving as
		// the Context.
		TextView row = new TextView(controller);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(20, 0, 0, 0);
		row.setText(city.getCityName());
		if (city.getId() == -1) {
			row.setBackgroundColor(Color.LTGRAY);
			row.setTextColor(Color.DKGRAY);
			// Header rows get half the item height; for example, an itemHeight of 80 gives 40 px.
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, controller.itemHeight / 2));
		} else {
			row.setTextColor(Color.BLACK);
			row.setTextSize(18);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, controller.itemHeight));
		}
		return row;
	}
}
