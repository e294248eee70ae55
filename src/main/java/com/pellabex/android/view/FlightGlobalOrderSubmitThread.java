/*
 * On a background thread, computes the total price and packs each passenger field into one
 * ';'-joined form value. It then posts the second order step. Any failure, whether parsing or
 * network, is only logged, and updateRunnable is posted to the handler in every case.
 */
package com.pellabex.android.view;

import android.util.Log;

import com.pellabex.android.db.pojo.Passenger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Second order step with the passengers' passport data (several passengers ';'-joined), then
 * posts updateRunnable.
 */
final class FlightGlobalOrderSubmitThread extends Thread {

	private FlightGlobalOrderController controller;

	FlightGlobalOrderSubmitThread(FlightGlobalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		try {
			// The total is the count times the adult fare plus tax, formatted as a float. For
			// example, 2 passengers at fare "1000" and tax "250.5" give "2501.0". A value that is
			// not a number throws and skips the request.
			controller.totalPrice = "" + controller.passengerCount
					* (Float.parseFloat(controller.goFlight.getAdultPrice()) + Float.parseFloat(controller.adultPriceTax));
			StringBuilder[] v = new StringBuilder[8];
			for (int j = 0; j < controller.passengers.size(); j++) {
				Passenger p = (Passenger) controller.passengers.get(j);
				String[] f = { p.getLastName(), p.getFirstName(), p.getSex(), "2", p.getPid(), p.getBirthday(),
						p.getCountry(), p.getValid() };
				for (int i = 0; i < f.length; i++) {
					// The first passenger starts each builder and later ones append ';' and their
					// value, so last names A and B become "A;B". The order of f must match the
					// order of names below.
					v[i] = j == 0 ? new StringBuilder(f[i]) : v[i].append(';').append(f[i]);
				}
			}
			String[] names = { "lastName", "firstName", "sex", "paperwork", "papeworkNumber", "birthday",
					"passportNationality", "passportValidDate" };
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("ticketOrderId", controller.ticketOrderId));
			params.add(new BasicNameValuePair("orderId", controller.orderId));
			params.add(new BasicNameValuePair("passengerNumber", "" + controller.passengerCount));
			for (int i = 0; i < names.length; i++) {
				params.add(new BasicNameValuePair(names[i], v[i].toString()));
			}
			params.add(new BasicNameValuePair("passengerPhone", controller.phone));
			HttpPost post = new HttpPost("https://www.flightbooking.example/fixedPricePhoneService.do?method=fixedPriceOrderBySecond");
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			// Only the status code is logged; the response body is not read.
			HttpResponse response = new DefaultHttpClient().execute(post);
			Log.v("FlightApp", "国际订单乘机人提交：" + response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			Log.e("FlightApp", "FlightGlobalOrderController submit: " + e.getMessage());
		}
		controller.handler.post(controller.updateRunnable);
	}
}
