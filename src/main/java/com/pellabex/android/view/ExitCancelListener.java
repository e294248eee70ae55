/*
 * Cancel button of the exit confirmation, which only dismisses the dialog and leaves the current
 * screen open.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

final class ExitCancelListener implements DialogInterface.OnClickListener {
	private BaseController controller;

	ExitCancelListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
