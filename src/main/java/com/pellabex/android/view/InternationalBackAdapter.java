package com.pellabex.android.view;

import com.pellabex.android.db.pojo.TicketInternational;

import java.util.List;
import java.util.Map;

/**
 * Rows of the return list: the outbound list's rows, read from the return controller.
 */
final class InternationalBackAdapter extends InternationalFlightAdapter {
	private FlightInternationalListBackController controller;

	InternationalBackAdapter(FlightInternationalListBackController controller) {
		super(controller);
		this.controller = controller;
	}

	@Override
	List tickets() {
		return this.controller.tickets;
	}

	@Override
	TicketInternational ticket() {
		return this.controller.ticket;
	}

	@Override
	Map airportNames() {
		return this.controller.codeNames;
	}
}
