package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * Removes the dialog with id 4352 when the button is clicked.
 */
final class RemoveDialogClickListener implements
		DialogInterface.OnClickListener {

	private BaseController controller;

	RemoveDialogClickListener(BaseController controller) {
		super();
		this.controller = controller;
	}

	public final void onClick(DialogInterface dialog, int whichButton) {
		// removeDialog also drops the cached dialog, so the next showDialog(4352) builds it anew.
		controller.removeDialog(BaseController.ERROR_DIALOG);
	}
}
