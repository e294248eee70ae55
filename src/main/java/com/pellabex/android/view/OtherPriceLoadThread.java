/*
 * Loads the other fares of one leg off the UI thread: otherPriceLeg 1 queries the go flight number
 * into goOtherPrices, any other value the back flight into backOtherPrices; updateViewTask then
 * redraws.
 */
package com.pellabex.android.view;

import com.pellabex.android.util.FlightQuery;

final class OtherPriceLoadThread extends Thread {
private FlightDomesticViewController controller;
	
	OtherPriceLoadThread(FlightDomesticViewController controller) { 
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		
		if (this.controller.otherPriceLeg==1) this.controller.goOtherPrices = FlightQuery.query(Integer.parseInt(this.controller.goFlightNo));
		else this.controller.backOtherPrices = FlightQuery.query(Integer.parseInt(this.controller.backFlightNo));
		this.controller.handler.post(this.controller.updateViewTask);
		
	}
}
