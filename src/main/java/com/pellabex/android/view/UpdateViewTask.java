/*
 * Hides the progress dialog, then wires up one leg's price list with a fresh adapter and click
 * listener, and makes that list and its line visible. The other leg's views are left untouched.
 */
package com.pellabex.android.view;

import android.view.View;

/**
 * Shows the other cabin prices OtherPriceLoadThread loaded: the outbound leg's when otherPriceLeg
 * is 1, else the return leg's.
 */
final class UpdateViewTask implements Runnable {
	private FlightDomesticViewController controller;

	UpdateViewTask(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.progressDialog.hide();
		if (controller.otherPriceLeg == 1) {
			// The outbound branch passes the extra `true` argument.
			controller.goOtherPriceList.setAdapter(new FlightPriceListAdapter(controller, true));
			controller.goOtherPriceList.setOnItemClickListener(controller.goOtherPriceItemClickListener);
			controller.goOtherPriceLine.setVisibility(View.VISIBLE);
			controller.goOtherPriceList.setVisibility(View.VISIBLE);
		} else {
			// The return branch uses the one-argument adapter constructor.
			controller.backOtherPriceList.setAdapter(new FlightPriceListAdapter(controller));
			controller.backOtherPriceList.setOnItemClickListener(controller.backOtherPriceItemClickListener);
			controller.backOtherPriceLine.setVisibility(View.VISIBLE);
			controller.backOtherPriceList.setVisibility(View.VISIBLE);
		}
	}
}
