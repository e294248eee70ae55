package com.pellabex.android.view;

import com.pellabex.android.util.FlightQuery;

final class CityNameLoadThread extends Thread {
private FlightDomesticViewController controller;
	
	CityNameLoadThread(FlightDomesticViewController controller) { 
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		
		if (this.controller.passengerCount==1) this.controller.resultList = FlightQuery.query(Integer.parseInt(this.controller.flightStatus));
		else this.controller.resultItems = FlightQuery.query(Integer.parseInt(this.controller.flightTip));
		this.controller.handler.post(this.controller.updateViewTask);
		
	}
}
