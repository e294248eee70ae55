package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * Cancel in the update tips dialog: back to the update, which starts the download.
 */
final class UpdateTipsCancelClickListener implements DialogInterface.OnClickListener {
	private SplashController controller;

	UpdateTipsCancelClickListener(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new UpdateNowClickListener(controller).onClick(dialog, which);
	}
}
