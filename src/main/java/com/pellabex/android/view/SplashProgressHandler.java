package com.pellabex.android.view;

import android.os.Handler;
import android.os.Message;

final class SplashProgressHandler extends Handler {
	
	private SplashController controller;

	SplashProgressHandler(final SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(final Message msg) {
		int i = msg.arg1;
		controller.downloadDialog.setProgress(i);
	}
}
