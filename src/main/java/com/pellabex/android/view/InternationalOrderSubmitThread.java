/*
 * Builds the passenger list on the UI thread in the constructor, then in run() posts it as
 * ';'-joined form fields, prices every passenger at the adult fare plus the returned tax, and
 * leaves the results on the controller for refreshTask.
 */
package com.pellabex.android.view;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.util.XmlTagParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Second order step of the passenger form: sends the passengers of the order made by
 * InternationalOrderThread, then posts refreshTask. ticketNo holds the confirmed orderId ("" on
 * failure), remarks the passenger XML and totalPrice the sum.
 */
final class InternationalOrderSubmitThread extends Thread {
	/**
	 * Posted field names; index i pairs with values[i], which run() builds per passenger.
	 */
	private static final String[] FIELDS = { "lastName", "firstName", "sex", "paperwork", "papeworkNumber",
			"birthday", "passportNationality", "passportValidDate", "passengerPhone" };

	private FlightInternationalOrderController controller;

	/**
	 * Runs on the UI thread: takes the checked stored passengers, then the one in the form (saved
	 * too) unless a stored one is being edited.
	 */
	InternationalOrderSubmitThread(FlightInternationalOrderController controller) {
		this.controller = controller;
		// A fresh list each time, so a repeated submit does not resend earlier passengers.
		controller.passengers = new ArrayList();
		final PassengerDao dao = new PassengerDao(controller);
		for (int i = 0; i < controller.passengerListView.getChildCount(); i++) {
			final View row = controller.passengerListView.getChildAt(i);
			if (((CheckBox) row.findViewById(R.id.checkBox1)).isChecked()) {
				final TextView id = (TextView) row.findViewById(R.id.passenger_theid);
				// The hidden id text must parse as an int; otherwise NumberFormatException leaves
				// the constructor.
				controller.passengers.add(dao.getById(Integer.parseInt(id.getText().toString())));
			}
		}
		final Passenger p = SavePassengerClickListener.fromForm(controller);
		// A null from fromForm adds nobody.
		if (p != null && controller.editIdView.getText().toString().trim().equals("")) {
			dao.insert("passenger", p);
			controller.passengers.add(p);
		}
		// Fixed here, then sent as passengerNumber and multiplied into totalPrice.
		controller.passengerCount = controller.passengers.size();
		controller.contactPhone = controller.phoneEdit.getText().toString().trim();
	}

	@Override
	public final void run() {
		// Cleared first, so an exception or a non-200 reply leaves it empty, which marks failure.
		controller.ticketNo = "";
		try {
			// Each field carries every passenger's value, joined with ';'.
			final String[] joined = new String[FIELDS.length];
			for (int n = 0; n < controller.passengers.size(); n++) {
				final Passenger p = (Passenger) controller.passengers.get(n);
				// A passenger without a phone uses the contact phone typed in the form.
				final String phone = p.getPhone() == null || p.getPhone().equals("") ? controller.contactPhone : p.getPhone();
				final String[] values = { p.getLastName(), p.getFirstName(), p.getSex(), p.getIdtype(), p.getPid(),
						p.getBirthday(), p.getCountry(), p.getValid(), phone };
				for (int i = 0; i < FIELDS.length; i++) {
					// Example: last names A and B give joined[0] = "A;B"; a null value turns into
					// "", so positions stay aligned, e.g. "A;".
					joined[i] = (n == 0 ? "" : joined[i] + ";") + (values[i] == null ? "" : values[i]);
				}
			}
			final List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("ticketOrderId", controller.ticketOrderId));
			nvps.add(new BasicNameValuePair("orderId", controller.orderId));
			nvps.add(new BasicNameValuePair("passengerNumber", "" + controller.passengerCount));
			for (int i = 0; i < FIELDS.length; i++) {
				// With no passengers, joined stays all null and each field is sent empty.
				nvps.add(new BasicNameValuePair(FIELDS[i], joined[i] == null ? "" : joined[i]));
			}
			final HttpPost httpPost = new HttpPost("https://www.ticketshop.example/fixedPriceService.do?method=fixedPriceOrderBySecond");
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			final HttpResponse response = new DefaultHttpClient().execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final String resp = EntityUtils.toString(response.getEntity());
				final XmlTagParser parser = new XmlTagParser();
				final String tax = parser.extractTag(resp, "<adultPriceTax>", "</adultPriceTax>");
				// A non-numeric adult price or tax throws here; the catch below leaves ticketNo
				// empty.
				final float price = Float.parseFloat(controller.ticketInternational.getAdultPrice());
				// Example: adult price 1000 and tax 250.5 give each = 1250.5 and passengerTax
				// 250.5; an empty tax adds 0.
				final float each = price + (tax.equals("") ? 0f : Float.parseFloat(tax));
				// The order view lists these rows (PassengerListParser); the fare is for adults (type 2).
				String data = "<?xml version='1.0' encoding='UTF-8'?><root>";
				for (Object o : controller.passengers) {
					final Passenger p = (Passenger) o;
					data += "<passenger><passengerName>" + TextUtils.htmlEncode(p.getLastName() + " " + p.getFirstName())
							+ "</passengerName><passengerType>2</passengerType><passengerPrice>" + price
							+ "</passengerPrice><passengerTax>" + (each - price) + "</passengerTax><passengerTotalPrice>"
							+ each + "</passengerTotalPrice></passenger>";
				}
				controller.remarks = data + "</root>";
				// Example: 3 passengers at 1250.5 give "3751.5".
				controller.totalPrice = "" + each * controller.passengerCount;
				// Set last, so it is non-empty only when every earlier step succeeded.
				controller.ticketNo = parser.extractTag(resp, "<orderId>", "</orderId>");
			}
		} catch (Exception e) {
			Log.e("TicketApp", "FlightInternationalOrderController btn_submit click: " + e.getMessage());
			e.printStackTrace();
		}
		// Outside the try, so the result is posted after errors too.
		controller.handler.post(controller.refreshTask);
	}
}
