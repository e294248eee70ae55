package com.pellabex.android.view;

import android.view.View;

final class OrderCloseClickListener implements
		View.OnClickListener {
	
	private PhoneCallDialogRunnable activity;

	OrderCloseClickListener(
			final PhoneCallDialogRunnable activity_) {
		this.activity = activity_;
	}

	@Override
	public final void onClick(final View view) {
		activity.listController.finish();
	}
}
