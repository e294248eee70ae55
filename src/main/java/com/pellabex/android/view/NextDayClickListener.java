/*
 * Moves the searched date one day later on the domestic list or the fare list by calling
 * PrevDayClickListener.step with +1.
 */
package com.pellabex.android.view;

import android.view.View;

/**
 * One day forward, with the checks of PrevDayClickListener.
 */
final class NextDayClickListener implements View.OnClickListener {
	private FlightDomesticListController controller;
	private TicketInternationalListController fareController;

	NextDayClickListener(FlightDomesticListController controller) {
		this.controller = controller;
	}

	NextDayClickListener(TicketInternationalListController fareController) {
		this.fareController = fareController;
	}

	public final void onClick(View v) {
		// Each constructor sets one field, so a null controller means the fare list built this
		// listener.
		if (controller != null) {
			PrevDayClickListener.step(controller, 1);
		} else {
			PrevDayClickListener.step(fareController, 1);
		}
	}
}
