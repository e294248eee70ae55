/*
 * On a view click, starts the dialer prefilled with the phone_call_nb number, reading the string
 * from FlightGlobalViewController and starting the activity from it.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pellabex.android.R;

/**
 * Dial to the provided number when Phone button clicked.
 */
final class GlobalUnpaidDialClickListener implements View.OnClickListener {

	private FlightGlobalViewController controller;

	GlobalUnpaidDialClickListener(final FlightGlobalViewController controller) {
		this.controller = controller;
	}

	public final void onClick(View view) {
		// The number string is looked up again on every click rather than being cached.
		Uri uri = Uri.parse("tel:"
				+ controller.getString(R.string.phone_call_nb));
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		controller.startActivity(intent);
	}

}
