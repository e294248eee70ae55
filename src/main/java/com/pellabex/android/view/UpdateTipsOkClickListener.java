package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * OK in the update tips dialog: goes on without updating, like cancel in the update dialog.
 */
final class UpdateTipsOkClickListener implements DialogInterface.OnClickListener {
	private SplashController controller;

	UpdateTipsOkClickListener(SplashController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new UpdateCancelClickListener(controller).onClick(dialog, which);
	}
}
