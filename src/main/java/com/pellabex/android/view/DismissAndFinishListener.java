/*
 * A single-step dialog button handler that leaves the current screen, usable by any
 * BaseController.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then finishes the controller.
 */
final class DismissAndFinishListener implements
		DialogInterface.OnClickListener {

	private BaseController controller;

	DismissAndFinishListener(BaseController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		// The dialog is dismissed before finish() so that it does not outlive the activity window
		// it belongs to.
		dialog.dismiss();
		controller.finish();

	}
}
