package com.pellabex.android.view;

import android.content.Intent;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;

/**
 * After the passengers were sent: stores the order's price and passenger data and opens the
 * stored order; without an orderId or without the server's answer it only says the order failed.
 */
final class RefreshOrderRunnable implements Runnable {
	private FlightDomesticOrderController controller;

	RefreshOrderRunnable(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.progressDialog.hide();
		if (controller.orderId == null || controller.orderId.equals("") || controller.responseText.equals("")) {
			Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_order_failed), Toast.LENGTH_LONG).show();
			return;
		}
		DingdanDao dao = new DingdanDao(controller.getApplicationContext());
		Dingdan dingdan = dao.findByOrderId(controller.orderId);
		if (dingdan != null) {
			dingdan.setPrice(controller.totalPrice);
			dingdan.setData(controller.noteText);
			dingdan.setFlag("0");
			dingdan.setStatus("0A");
			dao.update("dingdan", dingdan);
		}
		Intent intent = new Intent(controller.getApplicationContext(), FlightDomesticViewController.class);
		intent.putExtra("orderId", controller.orderId);
		controller.startActivity(intent);
		controller.progressDialog.dismiss();
		controller.finish();
	}
}
