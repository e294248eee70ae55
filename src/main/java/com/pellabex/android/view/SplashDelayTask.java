/*
 * Runnable for the splash screen; when run, it only calls the controller's checkForUpdate.
 */
package com.pellabex.android.view;

final class SplashDelayTask implements Runnable {
	
	private SplashController controller;

	SplashDelayTask(final SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.checkForUpdate();
	}

}
