package com.pellabex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pellabex.android.R;

/**
 * Contact about a stored order: opens the dialer on phone_call_nb. Serves FlightDomesticViewController and FlightInternationalViewController.
 */
final class ContactClickListener implements View.OnClickListener {
	private BaseController controller;

	ContactClickListener(BaseController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Uri uri = Uri.parse("tel:" + controller.getString(R.string.phone_call_nb));
		controller.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
