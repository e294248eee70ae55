package com.pellabex.android.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pellabex.android.R;

final class DialPhoneClickListener implements DialogInterface.OnClickListener {
	
	private RefreshTicketsRunnable activity;

	DialPhoneClickListener(final RefreshTicketsRunnable _activity) {
		this.activity = _activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which) {
		Uri uri = Uri.parse("tel:"
				+ this.activity.activity.getString(R.string.phone_call_nb));
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		this.activity.activity.startActivity(it);
		this.activity.activity.finish();
	}

}
