/*
 * Starts the international flight view for the tapped return flight. tripExtras passes the
 * outbound flight chosen earlier together with the route and dates. tripExtras is static so other
 * global screens can build the same bundle, and the outbound list passes null for the return leg.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.FlightGlobal;

/**
 * 选择返程航班: opens the flight details with both legs.
 */
final class FlightGlobalListBackItemClickListener implements AdapterView.OnItemClickListener {

	private FlightGlobalListBackController controller;

	FlightGlobalListBackItemClickListener(FlightGlobalListBackController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(controller, FlightGlobalViewController.class);
		// The position indexes controller.flights, so it has to match the list the adapter
		// currently shows.
		intent.putExtras(tripExtras(controller, controller.goFlight, (FlightGlobal) controller.flights.get(position)));
		controller.startActivity(intent);
	}

	/** The route, dates and the legs (back is null on the outbound list), as the global screens read them. */
	static Bundle tripExtras(BaseController c, FlightGlobal go, FlightGlobal back) {
		Bundle b = new Bundle();
		b.putInt("ticketType", c.ticketType);
		b.putInt("tripType", c.tripType);
		b.putString("fromCode", c.fromCode);
		b.putString("fromName", c.fromName);
		b.putString("toCode", c.toCode);
		b.putString("toName", c.toName);
		b.putString("fromDate", c.departDate);
		// departDate and returnDate travel as fromDate and toDate, and both flights are put as
		// Serializable.
		b.putString("toDate", c.returnDate);
		b.putSerializable("flight_international_go", go);
		b.putSerializable("flight_international_back", back);
		return b;
	}
}
