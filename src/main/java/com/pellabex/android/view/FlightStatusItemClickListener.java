/*
 * Item click handler that opens FlightStatusViewController for the tapped ticket, first filling in
 * its airline name and then passing the FlightStatus as a serializable extra under flight_status.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.FlightStatus;

final class FlightStatusItemClickListener implements
		AdapterView.OnItemClickListener {
	
	private FlightStatusListController lc;

	FlightStatusItemClickListener(final FlightStatusListController _lc) {
		this.lc = _lc;
	}

	@Override
	public final void onItemClick(@SuppressWarnings("rawtypes") final AdapterView parent,
			final View view, final int position, final long id) {
		FlightStatus status = (FlightStatus) this.lc.tickets
				.get(position);
		// The name is looked up by the first two characters of the hb code, so that code must have
		// at least two characters; a missing key leaves the name null.
		status.setAirlineName((String) this.lc.airlineNames
				.get(status.getHb().substring(0, 2)));
		this.lc.extras = new Bundle();
		Intent intent = new Intent(this.lc,
				FlightStatusViewController.class);
		this.lc.extras.putSerializable("flight_status", status);
		intent.putExtras(this.lc.extras);
		this.lc.startActivity(intent);
	}
}
