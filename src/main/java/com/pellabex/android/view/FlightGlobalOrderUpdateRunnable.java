/*
 * Finishes a global-flight order once the submit step is done. It dismisses the progress dialog
 * and rewrites the stored order row that matches controller.orderId with an XML list of the
 * passengers and the total price. It then opens FlightGlobalViewController on that order and
 * closes the current screen. The screen switch happens whether or not a stored row was found.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.text.TextUtils;

import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.Passenger;

import java.util.List;

/**
 * Runs after FlightGlobalOrderSubmitThread: stores the passengers and total on the local order and
 * opens it.
 */
final class FlightGlobalOrderUpdateRunnable implements Runnable {

	private FlightGlobalOrderController controller;

	FlightGlobalOrderUpdateRunnable(FlightGlobalOrderController controller) {
		this.controller = controller;
	}

	public final void run() {
		controller.progressDialog.dismiss();
		DingdanDao dao = new DingdanDao(controller.getApplicationContext());
		Dingdan dingdan = dao.findByOrderId(controller.orderId);
		// With no stored row nothing is written, but the order screen still opens below.
		if (dingdan != null) {
			float price = Float.parseFloat(controller.goFlight.getAdultPrice());
			float tax = Float.parseFloat(controller.adultPriceTax);
			StringBuilder xml = new StringBuilder("<?xml version='1.0' encoding='UTF-8'?><root>");
			// Every passenger gets the same adult fare and tax and type 2. For example, price 1000
			// and tax 200 give a total of 1200.0, because a float is appended with a decimal.
			for (Passenger p : (List<Passenger>) controller.passengers) {
				xml.append("<passenger><passengerName>").append(TextUtils.htmlEncode(p.getLastName() + " " + p.getFirstName()))
						.append("</passengerName><passengerType>2</passengerType><passengerPrice>").append(price)
						.append("</passengerPrice><passengerTax>").append(tax).append("</passengerTax><passengerTotalPrice>")
						.append(price + tax).append("</passengerTotalPrice></passenger>");
			}
			dingdan.setData(xml.append("</root>").toString());
			dingdan.setPrice(controller.totalPrice);
			dingdan.setFlag("0");
			dingdan.setStatus("0A");
			dao.update("dingdan", dingdan);
		}
		Intent intent = new Intent(controller.getApplicationContext(), FlightGlobalViewController.class);
		intent.putExtra("orderId", controller.orderId);
		controller.startActivity(intent);
		controller.finish();
	}
}
