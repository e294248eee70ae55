package com.pellabex.android.view;

import android.widget.Toast;

import com.pellabex.android.R;

/**
 * A sync without an answer: closes the progress dialog and says the network failed.
 */
final class SyncFailedTask implements Runnable {
	private DingdanController controller;

	SyncFailedTask(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.syncDialog.hide();
		Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.info_network_exceptional), Toast.LENGTH_LONG).show();
	}
}
