package com.pellabex.android.view;

/**
 * Reads the stored orders off the UI thread, then lets loadTask show them.
 */
final class LoadOrdersThread extends Thread {
	private DingdanController controller;

	LoadOrdersThread(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.cache.put("orders", controller.dingdanDao.query(""));
		controller.handler.post(controller.loadTask);
	}
}
