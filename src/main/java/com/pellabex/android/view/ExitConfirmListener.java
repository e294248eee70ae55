package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * Leaves the app: closes this screen and shows the home screen of the device.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private BaseController controller;

	ExitConfirmListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.finish();
		controller.goHome();
	}
}
