package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.util.FlightQuery;

import java.io.Serializable;

/**
 * A tapped row of the domestic flight list or of the international fare list. Domestic: a one-way
 * flight opens the detail; on a round trip the first tap keeps the outbound flight and shows the
 * return flights, the second opens the detail with both legs. Fare list: opens the flights of the
 * fare.
 */
final class TicketItemClickListener implements AdapterView.OnItemClickListener {
	private FlightDomesticListController controller;
	private TicketInternationalListController fareController;

	TicketItemClickListener(FlightDomesticListController controller) {
		this.controller = controller;
	}

	TicketItemClickListener(TicketInternationalListController fareController) {
		this.fareController = fareController;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fareController != null) {
			Intent intent = routeIntent(fareController, FlightInternationalListGoController.class);
			intent.putExtra("ticket_international", (Serializable) fareController.tickets.get(position));
			fareController.startActivity(intent);
			return;
		}
		FlightDomestic flight = (FlightDomestic) controller.ticketList.get(position);
		if (controller.tripType == BaseController.TRIP_TYPE_ROUND && controller.selectionStep == 1) {
			controller.selectedFlight = flight;
			controller.selectionStep = 2;
			controller.headerText.setText(controller.returnLabel + controller.returnDate + " " + controller.toName);
			controller.destinationText.setText(controller.fromName);
			controller.ticketList = FlightQuery.filterByStep(2, controller.flights);
			controller.ticketAdapter.notifyDataSetChanged();
			return;
		}
		Intent intent = routeIntent(controller, FlightDomesticViewController.class);
		if (controller.tripType == BaseController.TRIP_TYPE_ROUND) {
			intent.putExtra("flight_domestic_go", controller.selectedFlight);
			intent.putExtra("flight_domestic_back", flight);
		} else {
			intent.putExtra("flight_domestic_go", flight);
		}
		controller.startActivity(intent);
	}

	/** The search extras every list and detail screen reads. */
	static Intent routeIntent(BaseController c, Class target) {
		Intent intent = new Intent(c, target);
		intent.putExtra("ticketType", c.ticketType);
		intent.putExtra("tripType", c.tripType);
		intent.putExtra("fromCode", c.fromCode);
		intent.putExtra("fromName", c.fromName);
		intent.putExtra("toCode", c.toCode);
		intent.putExtra("toName", c.toName);
		intent.putExtra("fromDate", c.departDate);
		intent.putExtra("toDate", c.returnDate);
		return intent;
	}
}
