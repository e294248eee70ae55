/*
 * List adapter over controller.orders, using the platform two-line row; each row deserializes the
 * order's stored Search to show the route.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.Search;
import com.pellabex.android.util.BookingUtil;
import com.pellabex.android.util.ObjectSerializer;

/**
 * One row per stored order: route and date, then order number, status text and price.
 */
final class OrderAdapter extends BaseAdapter {
	private DingdanController controller;

	OrderAdapter(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final int getCount() {
		// controller.orders must be set (LoadTask assigns it) before the list asks for a count.
		return controller.orders.size();
	}

	@Override
	public final Object getItem(int position) {
		return controller.orders.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		Dingdan dingdan = (Dingdan) controller.orders.get(position);
		// A recycled row is reused; only its two texts change below.
		View row = convertView != null ? convertView : controller.getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
		Search search = null;
		try {
			// If the stored Search cannot be read, search stays null and the route line is blank.
			search = (Search) ObjectSerializer.deserialize(dingdan.getSearch());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// fromDate also goes to getStatusText, as "" when the search is missing.
		String fromDate = search == null ? "" : search.getFromDate();
		((TextView) row.findViewById(android.R.id.text1)).setText(search == null ? "" : search.getFromName() + " - " + search.getToName() + "  " + fromDate);
		((TextView) row.findViewById(android.R.id.text2)).setText(dingdan.getOrderId() + "  " + BookingUtil.getStatusText(dingdan.getStatus(), fromDate)
				+ "  " + controller.getString(R.string.RMB) + dingdan.getPrice());
		return row;
	}
}
