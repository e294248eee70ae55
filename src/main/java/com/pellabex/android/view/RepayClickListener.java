package com.pellabex.android.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pellabex.android.R;

/**
 * Pay again for a stored order: opens the dialer on phone_call_nb, as PayNowClickListener does.
 */
final class RepayClickListener implements View.OnClickListener {
	private BaseController controller;

	RepayClickListener(BaseController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		Uri uri = Uri.parse("tel:" + controller.getString(R.string.phone_call_nb));
		controller.startActivity(new Intent(Intent.ACTION_DIAL, uri));
	}
}
