/*
 * From the about screen, shows a progress dialog on the main thread and then runs the download on
 * a thread of its own. The dialog is dismissed once `downloadFile` returns, whatever its result.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.pellabex.android.R;

/**
 * "Update now" on the about page: downloads the new version with a progress dialog on a
 * background thread and hands it to the installer.
 */
final class UpdateNowListener implements DialogInterface.OnClickListener, Runnable {
	private AboutController controller;

	UpdateNowListener(AboutController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		controller.downloadDialog = new ProgressDialog(controller);
		controller.downloadDialog.setIcon(R.drawable.dial_info_icon);
		controller.downloadDialog.setTitle(controller.getString(R.string.title_update_tips_1));
		controller.downloadDialog.setMessage(controller.getString(R.string.update_tips_4));
		controller.downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		controller.downloadDialog.setCancelable(false);
		controller.downloadDialog.show();
		// The listener is its own `Runnable`, so `run()` below executes off the main thread.
		new Thread(this).start();
	}

	@Override
	public final void run() {
		// Writes to `apkPath`, the same path later handed to the installer; `controller.handler`
		// is passed along with it.
		String result = ApkDownloadTask.downloadFile(controller.updateInfo[2], controller.apkPath, controller.handler);
		controller.downloadDialog.dismiss();
		// Only the exact result "ok" starts the installer; any other result just leaves the dialog
		// dismissed.
		if ("ok".equals(result)) {
			SplashController.installApk(controller, controller.apkPath);
		}
	}
}
