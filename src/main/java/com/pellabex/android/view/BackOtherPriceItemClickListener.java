/*
 * Handles taps in the return leg's other-cabin list by passing the tapped FlightDomestic and
 * controller.backFlight to GoOtherPriceItemClickListener.choose.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightDomestic;

/**
 * Books the return leg in the tapped cabin, as GoOtherPriceItemClickListener does for the
 * outbound leg.
 */
final class BackOtherPriceItemClickListener implements AdapterView.OnItemClickListener {
	private FlightDomesticViewController controller;

	BackOtherPriceItemClickListener(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes backOtherPrices directly, so the list must show them in that order.
		// The three ids are the return-leg price, total and class views.
		GoOtherPriceItemClickListener.choose(controller, (FlightDomestic) controller.backOtherPrices.get(position),
				controller.backFlight, R.id.back_price, R.id.back_price_total, R.id.back_class);
	}
}
