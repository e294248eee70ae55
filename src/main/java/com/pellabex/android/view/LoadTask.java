/*
 * UI-thread half of order loading: takes the list LoadOrdersThread cached under "orders", sets it
 * as controller.orders and tells the adapter to redraw.
 */
package com.pellabex.android.view;

import java.util.List;

/**
 * Shows the orders LoadOrdersThread read.
 */
final class LoadTask implements Runnable {
	private DingdanController controller;

	LoadTask(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		controller.orders = (List) controller.cache.get("orders");
		controller.orderAdapter.notifyDataSetChanged();
	}
}
