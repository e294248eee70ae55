package com.pellabex.android.view;

import android.view.View;

final class OrderCloseClickListener implements
		View.OnClickListener {
	
	private FlightGlobalListGoUpdateRunnable activity;

	OrderCloseClickListener(
			final FlightGlobalListGoUpdateRunnable activity_) {
		this.activity = activity_;
	}

	@Override
	public final void onClick(final View view) {
		activity.listController.finish();
	}
}
