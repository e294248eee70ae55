package com.pellabex.android.view;

import android.content.Intent;

import java.util.TimerTask;

/**
 * Runs once on the Timer thread: opens the home screen and closes the ad.
 */
final class AdFaceTimerTask extends TimerTask {
	private AdFaceController controller;

	AdFaceTimerTask(AdFaceController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.startActivity(new Intent(controller, IndexController.class));
		controller.finish();
	}
}
