/*
 * Tapping the title does the same as the return-leg button: it calls
 * GoOtherPriceClickListener.toggle with 2.
 */
package com.pellabex.android.view;

import android.view.View;

final class BackOtherPriceTitleClickListener implements View.OnClickListener {
	private FlightDomesticViewController controller;

	BackOtherPriceTitleClickListener(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		GoOtherPriceClickListener.toggle(controller, 2);
	}
}
