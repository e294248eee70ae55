package com.pellabex.android.view;

import java.util.TimerTask;

/**
 * 定时自动刷新: runs on the Timer thread and does on the UI thread what the refresh button does.
 */
final class RefreshTimerTask extends TimerTask {
	private FlightStatusViewController controller;

	RefreshTimerTask(FlightStatusViewController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.handler.post(new Runnable() {
			@Override
			public void run() {
				controller.progressDialog.show();
				controller.startRefresh();
			}
		});
	}
}
