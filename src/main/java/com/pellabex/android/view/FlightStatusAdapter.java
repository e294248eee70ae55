/*
 * Shows FlightStatusListController.tickets as flight-status rows. Each row gets the airline logo
 * and name, looked up from the first two characters of the flight number. It also shows the flight
 * number, the status text, the two cities, and the departure and arrival times. A null ticket list
 * counts as zero rows.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightStatus;

/**
 * 航班动态列表适配器.
 */
final class FlightStatusAdapter extends BaseAdapter {
	private FlightStatusListController controller;

	FlightStatusAdapter(FlightStatusListController controller) {
		this.controller = controller;
	}

	@Override
	public final int getCount() {
		return (this.controller.tickets == null ? 0 : this.controller.tickets.size());
	}

	@Override
	public final Object getItem(int position) {
		return this.controller.tickets.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FlightStatus status = (FlightStatus) this.controller.tickets.get(position);
		View view = this.controller.getLayoutInflater().inflate(R.layout.i_flight_status_list_item, null);
		ImageView logo = (ImageView) view.findViewById(R.id.airline_logo);
		TextView tvAirName = (TextView) view.findViewById(R.id.airline_name);
		TextView tvNumber = (TextView) view.findViewById(R.id.flightNumber);
		TextView tvStatus = (TextView) view.findViewById(R.id.plane_status);
		TextView tvFrom = (TextView) view.findViewById(R.id.from_airport);
		TextView tvTo = (TextView) view.findViewById(R.id.to_airport);
		TextView tvToDate = (TextView) view.findViewById(R.id.toDateTime);
		TextView tvAriDate = (TextView) view.findViewById(R.id.ariDateTime);

		// For example, "CA1234" gives the code "CA", the drawable name "al_ca" and the
		// airlineNames key "CA". getIdentifier returns 0 when no such drawable exists, which
		// leaves no logo. A flight number shorter than two characters throws here.
		String code = status.getHb().substring(0, 2);
		logo.setBackgroundResource(this.controller.getResources().getIdentifier("al_" + code.toLowerCase(), "drawable", "com.pellabex.android"));
		// A code missing from airlineNames yields a null name.
		tvAirName.setText((CharSequence) this.controller.airlineNames.get(code));
		tvNumber.setText(status.getHb());
		tvStatus.setText(status.getZZ());
		tvFrom.setText(status.getsCity());
		tvTo.setText(status.geteCity());
		// Scheduled time, then the actual one once there is one.
		tvToDate.setText(status.getRjQf() + (status.getSjQf().equals("") ? "" : " / " + status.getSjQf()));
		// Arrival follows the same rule: scheduled "10:30" and actual "10:45" show "10:30 /
		// 10:45", while an empty actual shows "10:30" alone.
		tvAriDate.setText(status.getRjDd() + (status.getSjDd().equals("") ? "" : " / " + status.getSjDd()));
		return view;
	}
}
