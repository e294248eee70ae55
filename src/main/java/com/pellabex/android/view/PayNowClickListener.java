package com.pellabex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pellabex.android.R;

/**
 * Pay now on a stored order. Payment is taken by phone, so this opens the dialer on phone_call_nb. Serves FlightDomesticViewController and FlightInternationalViewController.
 */
final class PayNowClickListener implements View.OnClickListener {
	private BaseController controller;

	PayNowClickListener(BaseController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Uri uri = Uri.parse("tel:" + controller.getString(R.string.phone_call_nb));
		controller.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
