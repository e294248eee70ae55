package com.pellabex.android.view;

import android.util.Log;

import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.HttpFetcher;
import com.pellabex.android.util.ObjectSerializer;
import com.pellabex.android.util.XmlTagParser;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.Search;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * Places the international order off the UI thread. updateRunnable is always posted to
 * controller.handler once, whether the order succeeded, was refused, failed or threw.
 */
final class GlobalOrderThread extends Thread {

	private FlightGlobalViewController controller;

	GlobalOrderThread(FlightGlobalViewController controller) {
		super();
		this.controller = controller;
	}

	public final void run() {
		try {

			HttpFetcher fetcher = new HttpFetcher();
			fetcher.setEncoding("UTF-8");
			// A null canOrderReply makes the equals call below throw, which skips the whole order
			// and jumps to the final post.
			controller.canOrderReply = fetcher
					.fetch("http://www.flights.example/fixedPriceService.do?method=isCanOrder");
			// config is read for its update time (the saved contact phone), which is sent below as
			// the telephone parameter.
			Config config = new ConfigDao(controller.getApplicationContext())
					.getConfig();
			// Ordering is allowed when the server says so or a contact phone is saved; otherwise
			// nothing is posted and the final post shows the phone dialog.
			if (!controller.canOrderReply.equals("true") && (config == null || config.getUpdateTime() == null
					|| config.getUpdateTime().equals(""))) {
				controller.handler.post(controller.updateRunnable);
				return;
			}

			String postUrl = "https://www.flights.example/fixedPricePhoneService.do?method=fixedPriceOrderByFirst";
			HttpPost httpRequest = new HttpPost(postUrl);

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("globalTicketId",
					controller.goFlight.getTid()));
			params.add(new BasicNameValuePair("fromCode",
					controller.fromCode));
			params.add(new BasicNameValuePair("toCode", controller.toCode));
			params.add(new BasicNameValuePair("goTime",
					controller.departDate));

			// tripType 1 sends isBack 0 with no returnTime. Any other value sends isBack 1 plus
			// returnTime.
			if (controller.tripType == 1) {
				// 单程
				params.add(new BasicNameValuePair("isBack", "0"));
			} else {
				// 往返
				params.add(new BasicNameValuePair("isBack", "1"));
				params.add(new BasicNameValuePair("returnTime",
						controller.returnDate));
			}

			// Leg fields ending in 1 describe the outbound flight and those ending in 2 the return
			// flight.
			params.add(new BasicNameValuePair("srcport1",
					controller.goFlight.getFromAirportCode()));
			params.add(new BasicNameValuePair("desport1",
					controller.goFlight.getToAirportCode()));
			params.add(new BasicNameValuePair("airLineCode1",
					controller.goFlight.getAirLineCode()));
			params.add(new BasicNameValuePair("flightNumber1",
					controller.goFlight.getFlightNumber()));
			params.add(new BasicNameValuePair("takeoffTime1",
					controller.goFlight.getToDateTime()));
			params.add(new BasicNameValuePair("landTime1",
					controller.goFlight.getAriDateTime()));
			params.add(new BasicNameValuePair("equip1",
					controller.goFlight.getAirEquipType()));
			params.add(new BasicNameValuePair("bookClass1",
					controller.goFlight.getBookingSeat()));
			params.add(new BasicNameValuePair("marketAirline1",
					controller.goFlight.getMarketingAirLine()));

			// The return leg is sent whenever backFlight is set, whatever tripType is.
			if (controller.backFlight != null) {
				params.add(new BasicNameValuePair("srcport2",
						controller.backFlight.getFromAirportCode()));
				params.add(new BasicNameValuePair("desport2",
						controller.backFlight.getToAirportCode()));
				params.add(new BasicNameValuePair("airLineCode2",
						controller.backFlight.getAirLineCode()));
				params.add(new BasicNameValuePair("flightNumber2",
						controller.backFlight.getFlightNumber()));
				params.add(new BasicNameValuePair("takeoffTime2",
						controller.backFlight.getToDateTime()));
				params.add(new BasicNameValuePair("landTime2",
						controller.backFlight.getAriDateTime()));
				params.add(new BasicNameValuePair("equip2",
						controller.backFlight.getAirEquipType()));
				params.add(new BasicNameValuePair("bookClass2",
						controller.backFlight.getBookingSeat()));
				params.add(new BasicNameValuePair("marketAirline2",
						controller.backFlight.getMarketingAirLine()));
			}

			// The value falls back to an empty string when config, or its update time, is null or
			// empty.
			String updateTime = "";
			if (config != null && config.getUpdateTime() != null
					&& !config.getUpdateTime().equals("")) {
				updateTime = config.getUpdateTime();
			}
			params.add(new BasicNameValuePair("telephone", updateTime));

			// The form body is encoded as UTF-8, the same encoding the fetcher above uses.
			HttpEntity httpentity = new UrlEncodedFormEntity(params,
					HTTP.UTF_8);
			httpRequest.setEntity(httpentity);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpRequest);

			// Any status other than 200 sets no order fields and stores nothing.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

				String pendingResult = EntityUtils.toString(httpResponse
						.getEntity());
				Log.v("FlightApp", "国际下单返回：" + pendingResult);
				// pendingOrderId, pendingTicketOrderId and pendingAdultPriceTax are set only when the body contains an
				// orderId tag; otherwise they keep their earlier values.
				if (pendingResult.indexOf("<orderId>") != -1) {
					controller.pendingOrderId = new XmlTagParser()
							.extractTag(pendingResult, "<orderId>",
									"</orderId>");
					controller.pendingTicketOrderId = new XmlTagParser()
							.extractTag(pendingResult,
									"<ticketOrderId>", "</ticketOrderId>");
					controller.pendingAdultPriceTax = new XmlTagParser().extractTag(
							pendingResult, "<adultPriceTax>",
							"</adultPriceTax>");

					// An empty orderId is only logged; no local order row is written.
					if (controller.pendingOrderId.equals("")) {
						Log.e("FlightApp", "生成orderId失败！");
					} else {
						//下单成功，记入订单到本地数据库
			            try {
			            	// A failure while building or storing the local row is caught and
			            	// printed below, and the order is dropped so the phone dialog shows.
			            	Search search = new Search();
							search.setTicketType(controller.ticketType + "");
							search.setTripType(controller.tripType + "");
							search.setFromName(controller.fromName);
							search.setFromCode(controller.fromCode);
							search.setFromDate(controller.departDate);
							search.setToName(controller.toName);
							search.setToCode(controller.toCode);
							search.setToDate(controller.returnDate);
							search.setOrderId(controller.pendingOrderId);
							search.setTicketOrderId(controller.pendingTicketOrderId);
							search.setGoAirportFrom((String) controller.airportNames.get(controller.goFlight
									.getFromAirportCode()));
							search.setGoAirportTo((String) controller.airportNames.get(controller.goFlight
									.getToAirportCode()));
							
							DingdanDao dao = new DingdanDao(controller.getApplicationContext());
							Dingdan dingdan = new Dingdan();
							// The back airport names are looked up from backFlight's to-code and
							// from-code, the reverse order of the go leg.
							if ( controller.backFlight != null ) {
								search.setBackAirportFrom((String) controller.airportNames.get(controller.backFlight
										.getToAirportCode()));
								search.setBackAirportTo((String) controller.airportNames.get(controller.backFlight
										.getFromAirportCode()));
								dingdan.setBack(ObjectSerializer.serialize(controller.backFlight));
							}
							dingdan.setStatus("0A");
							dingdan.setType("2");
							dingdan.setFlag("0");
							// The price is the adult price plus pendingAdultPriceTax, e.g. "1200" and
							// "356.5" give "1556.5". A non-numeric value throws, and then the row
							// is not stored.
							dingdan.setPrice((Float.parseFloat(controller.goFlight.getAdultPrice()) + Float
									.parseFloat(controller.pendingAdultPriceTax)) + "");
							dingdan.setSearch(ObjectSerializer.serialize(search));
							dingdan.setGo(ObjectSerializer.serialize(controller.goFlight));
							dingdan.setOrderId(controller.pendingOrderId);
							dingdan.setCreateTime(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
							dao.insert("dingdan", dingdan);
						} catch (Exception e) {
							e.printStackTrace();
							controller.pendingOrderId = "";
						}
					}
				}

			}
			httpClient.getConnectionManager().shutdown();
		} catch (Exception e) {
			// Errors from the fetch, the request or the parsing end up here, and execution
			// continues to the post below.
			Log.e("FlightApp", "FlightGlobalViewController btn_order click: "
					+ e.getMessage());
			e.printStackTrace();
		}

		// This runs on every path but a refused order, which posts above, so the UI thread always
		// gets its update.
		controller.handler.post(controller.updateRunnable);
	}
}
