/*
 * Stores the auto-refresh choice per flight in the "aifei" preferences, then stops the pending
 * refresh task or replaces it.
 */
package com.pellabex.android.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

/**
 * “航班动态”页面：“定时自动刷新”控件.
 */
final class AutoRefreshCheckListener implements CompoundButton.OnCheckedChangeListener {
	private FlightStatusViewController controller;

	AutoRefreshCheckListener(FlightStatusViewController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = controller.getSharedPreferences("aifei", Context.MODE_PRIVATE).edit();
		// The key joins autoRefreshKey and flightNumber, so each flight keeps its own setting,
		// stored as 1 or 0.
		editor.putInt(controller.autoRefreshKey + controller.flightNumber, isChecked ? 1 : 0);
		editor.commit();
		// The pending task is cancelled first, so unchecking stops the refresh, and checking again
		// does not leave the old task queued beside the new one.
		controller.refreshTask.cancel();
		if (isChecked) {
			// 5分钟; a TimerTask can be scheduled only once, so each schedule takes a new one.
			controller.refreshTask = new RefreshTimerTask(controller);
			controller.refreshTimer.schedule(controller.refreshTask, 300000);
		}
	}
}
