package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.FlightInternational;

final class GoItemClickListener implements AdapterView.OnItemClickListener {

	private FlightInternationalListGoController controller;

	GoItemClickListener(FlightInternationalListGoController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * One way opens the detail screen; a round trip opens the return list. Both get the search,
	 * the fare and the tapped flight as the outbound leg.
	 */
	public final void onItemClick(AdapterView parent, View v, int position, long id) {
		final Intent intent = TicketItemClickListener.routeIntent(controller, controller.tripType == 1
				? FlightInternationalViewController.class : FlightInternationalListBackController.class);
		final FlightInternational flight = (FlightInternational) controller.tickets.get(position);
		intent.putExtra("ticket_international", controller.ticket);
		intent.putExtra("flight_international_go", flight);
		controller.startActivity(intent);
	}
}
