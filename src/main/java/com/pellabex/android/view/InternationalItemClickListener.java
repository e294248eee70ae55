/*
 * When a row of the return-flight list is tapped, gathers the search state of
 * FlightInternationalListBackController and both chosen flights into a Bundle and opens
 * FlightInternationalViewController with it.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.FlightInternational;

final class InternationalItemClickListener implements AdapterView.OnItemClickListener {

	
	private FlightInternationalListBackController controller;

	InternationalItemClickListener(
			FlightInternationalListBackController controller) {
		super();
		this.controller = controller;
	}

	public final void onItemClick(AdapterView parent, View v,
			int position, long id) {
		final Intent intent = new Intent(
				controller,
				FlightInternationalViewController.class);

		// position indexes controller.tickets directly, so tickets must be the same list the
		// adapter is showing. The tapped row is the return flight.
		final FlightInternational flight = (FlightInternational) controller.tickets
				.get(position);
		// A new Bundle replaces controller.extras on every tap, so no value from an earlier tap
		// carries over.
		controller.extras = new Bundle();
		controller.extras.putInt("ticketType", controller.ticketType);
		controller.extras.putInt("tripType", controller.tripType);
		controller.extras.putString("fromCode",
				controller.fromCode);
		controller.extras.putString("fromName",
				controller.fromName);
		controller.extras
				.putString("toCode", controller.toCode);
		controller.extras
				.putString("toName", controller.toName);
		// departDate and returnDate travel under the keys fromDate and toDate.
		controller.extras.putString("fromDate",
				controller.departDate);
		controller.extras
				.putString("toDate", controller.returnDate);
		controller.extras.putSerializable(
				"ticket_international", controller.ticket);
		// The outbound flight chosen earlier and the tapped return flight go in as two separate
		// serializable extras.
		controller.extras.putSerializable(
				"flight_international_go",
				controller.goFlight);
		controller.extras.putSerializable(
				"flight_international_back", flight);

		intent.putExtras(controller.extras);

		controller.startActivity(intent);
	}
}
