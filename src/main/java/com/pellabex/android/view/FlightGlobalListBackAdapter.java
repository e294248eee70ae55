/*
 * Adapter for the return-flight list that reads the controller's flights live. It hands row
 * building to FlightGlobalListGoAdapter.row, so outbound and return rows look alike.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pellabex.android.db.pojo.FlightGlobal;

/**
 * 返程国际航班列表.
 */
final class FlightGlobalListBackAdapter extends BaseAdapter {

	private FlightGlobalListBackController controller;

	FlightGlobalListBackAdapter(FlightGlobalListBackController controller) {
		this.controller = controller;
	}

	@Override
	public final int getCount() {
		// A null flights list, as a failed load leaves it, shows as an empty list.
		return (this.controller.flights == null ? 0 : this.controller.flights.size());
	}

	@Override
	public final Object getItem(int position) {
		return this.controller.flights.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		return FlightGlobalListGoAdapter.row(this.controller, (FlightGlobal) getItem(position));
	}
}
