/*
 * A tap on the outbound other-price title does the same toggle as the other-price button, for leg
 * 1.
 */
package com.pellabex.android.view;

import android.view.View;

final class GoOtherPriceTitleClickListener implements View.OnClickListener {
	private FlightDomesticViewController controller;

	GoOtherPriceTitleClickListener(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		GoOtherPriceClickListener.toggle(controller, 1);
	}
}
