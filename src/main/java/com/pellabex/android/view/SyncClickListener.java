/*
 * Sync button: shows syncDialog before startSync, so the dialog is up while syncing. SyncTask and
 * SyncFailedTask both hide it.
 */
package com.pellabex.android.view;

import android.view.View;

final class SyncClickListener implements View.OnClickListener {
	private DingdanController controller;

	SyncClickListener(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.syncDialog.show();
		controller.startSync();
	}
}
