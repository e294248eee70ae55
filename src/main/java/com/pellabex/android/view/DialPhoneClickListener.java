/*
 * Dialog button handler that opens the phone dialer with the number from the phone_call_nb string
 * resource filled in, then finishes the activity held by the given RefreshTicketsRunnable; the
 * which argument is ignored, so every button does the same.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pellabex.android.R;

final class DialPhoneClickListener implements DialogInterface.OnClickListener {
	
	private RefreshTicketsRunnable refresher;

	DialPhoneClickListener(final RefreshTicketsRunnable refresher) {
		this.refresher = refresher;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		Uri uri = Uri.parse("tel:"
				+ this.refresher.activity.getString(R.string.phone_call_nb));
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		this.refresher.activity.startActivity(it);
		this.refresher.activity.finish();
	}

}
