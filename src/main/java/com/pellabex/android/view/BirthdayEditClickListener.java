package com.pellabex.android.view;

import android.view.View;

/**
 * A tap on the birthday field opens the same picker as its icon.
 */
final class BirthdayEditClickListener implements View.OnClickListener {
	private FlightInternationalOrderController controller;

	BirthdayEditClickListener(FlightInternationalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		new BirthdayPickClickListener(controller).onClick(v);
	}
}
