/*
 * OK handler of the info dialog: a click calls removeDialog for INFO_DIALOG on the controller, so
 * the activity drops that managed dialog.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * Removes the info dialog (id 4354).
 */
final class InfoDialogOkListener implements DialogInterface.OnClickListener {
	private BaseController controller;

	InfoDialogOkListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		controller.removeDialog(BaseController.INFO_DIALOG);
	}
}
