package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * OK in the about page's update tips dialog: stays on this version.
 */
final class UpdateTipsOkListener implements DialogInterface.OnClickListener {
	private AboutController controller;

	UpdateTipsOkListener(AboutController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
