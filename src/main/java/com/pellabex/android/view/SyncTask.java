package com.pellabex.android.view;

/**
 * After a sync: shows the updated orders and closes the progress dialog.
 */
final class SyncTask implements Runnable {
	private DingdanController controller;

	SyncTask(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.syncDialog.hide();
		controller.loadTask.run();
	}
}
