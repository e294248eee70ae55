package com.pellabex.android.view;

import android.view.View;

final class SubmitOrderClickListener implements View.OnClickListener {
	private FlightInternationalViewController controller;
	
	SubmitOrderClickListener(FlightInternationalViewController controller) { 
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		this.controller.progressDialog12.show();				
		(new InternationalOrderThread(this.controller)).start();		
	}
}
