package com.pellabex.android.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	private RefreshTicketsRunnable activity;

	FinishClickListener(final RefreshTicketsRunnable activity_) {
		this.activity = activity_;
	}

	@Override
	public final void onClick(final View view) {
		activity.activity.finish();
	}

}
