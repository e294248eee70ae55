package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.db.pojo.FlightDomestic;

/**
 * Opens or closes the other cabin prices of the outbound leg. The first opening loads them by
 * flight number through loadData().
 */
final class GoOtherPriceClickListener implements View.OnClickListener {
	private FlightDomesticViewController controller;

	GoOtherPriceClickListener(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		toggle(controller, 1);
	}

	/** leg 1 = outbound, 2 = return (the value loadData reads from otherPriceLeg). */
	static void toggle(FlightDomesticViewController c, int leg) {
		View list = leg == 1 ? c.goOtherPriceList : c.backOtherPriceList;
		View line = leg == 1 ? c.goOtherPriceLine : c.backOtherPriceLine;
		if ((leg == 1 ? c.goOtherPrices : c.backOtherPrices) != null) {
			int visibility = list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
			list.setVisibility(visibility);
			line.setVisibility(visibility);
		} else {
			FlightDomestic flight = leg == 1 ? c.goFlight : c.backFlight;
			c.otherPriceLeg = leg;
			if (leg == 1) {
				c.goFlightNo = flight.getFlightNo();
			} else {
				c.backFlightNo = flight.getFlightNo();
			}
			// the full Y fare the discounts are reckoned from; "-1" = unknown
			c.yClassPrice = flight.getYClassPrice() == null || flight.getYClassPrice().equals("") ? "-1" : flight.getYClassPrice();
			c.progressDialog.show();
			c.loadData();
		}
	}
}
