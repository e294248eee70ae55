package com.pellabex.android.view;

import android.view.View;

/**
 * A tap on the birthday field opens the same picker as its icon.
 */
final class BirthdayClickListener2 implements View.OnClickListener {
	private FlightDomesticOrderController controller;

	BirthdayClickListener2(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		new BirthdayPickClickListener(controller).onClick(v);
	}
}
