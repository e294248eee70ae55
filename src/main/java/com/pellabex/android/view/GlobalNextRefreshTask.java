package com.pellabex.android.view;

import android.content.Intent;

/**
 * Runs after GlobalNextSubmitThread: opens the stored order (FlightGlobalViewController) and closes
 * the confirmation screen.
 */
final class GlobalNextRefreshTask implements Runnable {

	private GlobalNextController controller;

	GlobalNextRefreshTask(GlobalNextController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.loadingDialog.dismiss();
		Intent intent = new Intent(controller.getApplicationContext(), FlightGlobalViewController.class);
		intent.putExtra("orderId", controller.orderId);
		controller.startActivity(intent);
		controller.finish();
	}
}
