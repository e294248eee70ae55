/*
 * Opens the dialer with tel: followed by the phone_call_nb string; ACTION_DIAL shows the number
 * for the user to place the call rather than calling directly.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pellabex.android.R;

final class PhoneCallBottomClickListener implements View.OnClickListener {
	private FlightInternationalViewController controller;
	
	PhoneCallBottomClickListener(FlightInternationalViewController controller) { 
		this.controller = controller;
	}
	
	@Override
	public final void onClick(View v) {
		Uri uri = Uri.parse("tel:"+this.controller.getString(R.string.phone_call_nb));    
		Intent it = new Intent(Intent.ACTION_DIAL, uri);    
		this.controller.startActivity(it);		
	}

}
