package com.pellabex.android.view;

final class SplashRunnable implements Runnable {
	
	private SplashController controller;

	SplashRunnable(final SplashController _controller) {
		controller = _controller;
	}

	@Override
	public final void run() {
		controller.onHook();
	}

}
