/*
 * Opens InternationalController with the current view's place codes, place names, ticket type and
 * trip type, each passed as a string extra.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	private FlightInternationalViewController controller;
	
	SearchClickListener(FlightInternationalViewController controller) { 
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.controller, InternationalController.class);			            
        // This ticketType of "1" is overwritten below by a second putExtra with the same key, so
        // the controller's ticketType is the value that arrives.
        intent.putExtra("ticketType", "1");
        intent.putExtra("fromCode", this.controller.fromCode);
        intent.putExtra("fromName", this.controller.fromName);
        intent.putExtra("toCode", this.controller.toCode);
        intent.putExtra("toName", this.controller.toName);
        intent.putExtra("ticketType", String.valueOf(this.controller.ticketType));
        intent.putExtra("tripType", String.valueOf(this.controller.tripType));
                
        this.controller.startActivity(intent);		
	}

}
