package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * "Cancel" in the update dialog: keeps this version, upgrades the local data and goes on.
 */
final class UpdateCancelClickListener implements DialogInterface.OnClickListener {
	private SplashController controller;

	UpdateCancelClickListener(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.updateDatabase(controller.currentVersion);
		controller.startNextPage();
	}
}
