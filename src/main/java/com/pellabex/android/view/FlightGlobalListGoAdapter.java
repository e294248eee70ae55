/*
 * Feeds controller.flightList to a ListView, reading the count, items and ids straight from that
 * list and building each row with row from one FlightGlobal. The adapter keeps no copy of the
 * list, so code that replaces or re-sorts it must then call notifyDataSetChanged.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightGlobal;
import com.pellabex.android.util.DateUtils;

/**
 * 去程(或单程)国际航班列表.
 */
final class FlightGlobalListGoAdapter extends BaseAdapter {

	private FlightGlobalListGoController controller;

	FlightGlobalListGoAdapter(FlightGlobalListGoController controller) {
		this.controller = controller;
	}

	@Override
	public final int getCount() {
		// A null list counts as no rows, as happens before a load finishes or after a failed one.
		return (this.controller.flightList == null ? 0 : this.controller.flightList.size());
	}

	@Override
	public final Object getItem(int position) {
		return this.controller.flightList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is just the position, so it changes whenever the list is re-sorted.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call inflates a new row.
		return row(this.controller, (FlightGlobal) getItem(position));
	}

	/** One flight row, shared with the return list. */
	static View row(BaseController controller, FlightGlobal flight) {
		// The logo drawable is looked up by the name "al_" plus the lower-cased airline code. Both
		// times are parsed with "yyyy-MM-dd HH:mm" and re-formatted as "HH:mm", so only the hour
		// and minute are shown.
		View view = controller.getLayoutInflater().inflate(R.layout.global_flight_list_item, null);
		((ImageView) view.findViewById(R.id.airline_logo)).setBackgroundResource(controller.getResources()
				.getIdentifier("al_" + flight.getAirLineCode().toLowerCase(), "drawable", "com.pellabex.android"));
		((TextView) view.findViewById(R.id.flightNumber)).setText(controller.getString(R.string.flight_name_title)
				+ flight.getAirLineCode() + flight.getFlightNumber());
		((TextView) view.findViewById(R.id.from_airport)).setText(flight.getFromAirportCode());
		((TextView) view.findViewById(R.id.to_airport)).setText(flight.getToAirportCode());
		((TextView) view.findViewById(R.id.toDateTime)).setText(DateUtils.formatDate(
				DateUtils.parseDate(flight.getToDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
		((TextView) view.findViewById(R.id.ariDateTime)).setText(DateUtils.formatDate(
				DateUtils.parseDate(flight.getAriDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
		((TextView) view.findViewById(R.id.airEquipType)).setText(controller.getString(R.string.flight_type_title)
				+ flight.getAirEquipType());
		((TextView) view.findViewById(R.id.price)).setText(controller.getString(R.string.RMB) + flight.getAdultPrice());
		return view;
	}
}
