/*
 * Dialog button handler that removes, rather than only dismisses, the acknowledgeable error
 * dialog, so the controller builds it afresh the next time it is shown.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

/**
 * Removes the acknowledgeable error dialog (id 0x1110).
 */
final class ErrorAcknowledgeListener implements DialogInterface.OnClickListener {
	private BaseController controller;

	ErrorAcknowledgeListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		controller.removeDialog(BaseController.ACKNOWLEDGEABLE_ERROR_DIALOG);
	}
}
