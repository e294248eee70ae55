package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * Cancel in the about page's update tips dialog: back to the update, which starts the download.
 */
final class UpdateTipsCancelListener implements DialogInterface.OnClickListener {
	private AboutController controller;

	UpdateTipsCancelListener(AboutController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new UpdateNowListener(controller).onClick(dialog, which);
	}
}
