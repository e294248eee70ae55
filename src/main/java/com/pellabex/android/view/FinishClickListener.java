/*
 * Click handler that finishes the activity held by the given RefreshTicketsRunnable on any click.
 */
package com.pellabex.android.view;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
	
	private RefreshTicketsRunnable refreshTask;

	FinishClickListener(final RefreshTicketsRunnable refreshTask) {
		this.refreshTask = refreshTask;
	}

	@Override
	public final void onClick(final View view) {
		refreshTask.activity.finish();
	}

}
