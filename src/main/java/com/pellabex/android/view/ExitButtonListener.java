/*
 * Builds and shows a fresh confirmation dialog on each tap. OK goes to ExitConfirmListener, which
 * finishes the screen and goes home, while Cancel only dismisses the dialog through
 * ExitCancelListener.
 */
package com.pellabex.android.view;

import android.app.AlertDialog;
import android.view.View;

import com.pellabex.android.R;

/**
 * Top "exit" button: asks for confirmation like the options menu's exit item.
 */
final class ExitButtonListener implements View.OnClickListener {
	private BaseController controller;

	ExitButtonListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		new AlertDialog.Builder(controller).setIcon(R.drawable.dial_info_icon).setTitle(controller.getString(R.string.info_exit_system))
				.setPositiveButton(R.string.ok, new ExitConfirmListener(controller))
				.setNegativeButton(R.string.cancel, new ExitCancelListener(controller)).create().show();
	}
}
