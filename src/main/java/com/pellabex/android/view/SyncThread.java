package com.pellabex.android.view;

import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.util.FlightUtil;

import java.util.Iterator;
import java.util.Map;

/**
 * Asks the server for the status of the unpaid orders and stores the answers; syncTask then
 * shows the list, or syncFailedTask reports that the server could not be reached.
 */
final class SyncThread extends Thread {
	private DingdanController controller;

	SyncThread(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		Map statuses = FlightUtil.queryOrderStatus(controller.orderIds);
		if (statuses == null) {
			controller.handler.post(controller.syncFailedTask);
			return;
		}
		for (Iterator it = controller.unpaidOrders.iterator(); it.hasNext();) {
			Dingdan dingdan = (Dingdan) it.next();
			String status = (String) statuses.get(dingdan.getOrderId());
			if (status != null) {
				dingdan.setStatus(status);
				controller.dingdanDao.update("dingdan", dingdan);
			}
		}
		controller.cache.put("orders", controller.dingdanDao.query(""));
		controller.handler.post(controller.syncTask);
	}
}
