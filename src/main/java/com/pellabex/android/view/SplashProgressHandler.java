/*
 * Handler that copies each message's arg1 into the splash controller's download dialog as its
 * progress value, ignoring the other message fields.
 */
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
		controller.downloadDialog.setProgress(msg.arg1);
	}
}
