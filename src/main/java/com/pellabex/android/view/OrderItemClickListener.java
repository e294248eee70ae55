package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.Dingdan;

/**
 * Opens the tapped order in the view screen of its kind: type 1 domestic, type 2 with a stored
 * fixed-price ticket international, other type 2 orders global.
 */
final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	private DingdanController controller;

	OrderItemClickListener(DingdanController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Dingdan dingdan = (Dingdan) controller.orders.get(position);
		Class target = FlightGlobalViewController.class;
		if ("1".equals(dingdan.getType())) {
			target = FlightDomesticViewController.class;
		} else if (dingdan.getTicket() != null && !dingdan.getTicket().equals("")) {
			target = FlightInternationalViewController.class;
		}
		Intent intent = new Intent(controller, target);
		intent.putExtra("orderId", dingdan.getOrderId());
		controller.startActivity(intent);
	}
}
