package com.pellabex.android.view;

final class SplashDelayTask implements Runnable {
	
	private SplashController controller;

	SplashDelayTask(final SplashController _controller) {
		controller = _controller;
	}

	@Override
	public final void run() {
		controller.checkForUpdate();
	}

}
