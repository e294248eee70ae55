/*
 * Second step of the domestic order, run off the UI thread: posts the chosen flights, a contact
 * phone, the existing orderId and the chosen passengers to the PNR service, with a priced
 * passenger XML and total. Passengers are the checked rows of passengerList plus, when the form is
 * filled and no stored passenger is being edited, a new one saved from the form. After a 200
 * reply, if no orderId existed before, the orderId in the reply is stored with the trip as a local
 * order, which the order list later shows. Results stay on controller fields for refreshTask.
 */
package com.pellabex.android.view;

import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.BookingUtil;
import com.pellabex.android.util.ObjectSerializer;
import com.pellabex.android.util.XmlTagParser;
import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.dao.AirportDao;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.db.pojo.Airport;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.db.pojo.Search;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Holds only the controller; every input and result is a controller field.
 */
final class PassengerOrderSubmitThread extends Thread {

	private FlightDomesticOrderController controller;

	PassengerOrderSubmitThread(final FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	/**
	 * Wraps the value in single quotes with inner quotes doubled, for the IN lists below; null
	 * turns into the text null via String.valueOf.
	 */
	private static String quote(final String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public final void run() {
		try {
			HttpPost httpPost = new HttpPost(
					"https://ticket.example/cnTicketService.do?method=cnPNR");
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// params
			nvps.add(new BasicNameValuePair("fromPlace", controller.fromCode));
			nvps.add(new BasicNameValuePair("toPlace", controller.toCode));
			nvps.add(new BasicNameValuePair("toAirLine",
					controller.goFlight.getCarrier()));
			nvps.add(new BasicNameValuePair("toFlightNo",
					controller.goFlight.getFlightNo()));
			nvps.add(new BasicNameValuePair("toClass",
					controller.goFlight.getClassCode()));
			nvps.add(new BasicNameValuePair("toDate",
					controller.departDate
							+ " "
							+ controller.goFlight
									.getDepartureTime()));

			// tripType 1 sends cate DC; any other value sends SF.
			if (controller.tripType == 1) {
				nvps.add(new BasicNameValuePair("cate", "DC"));
			} else {
				nvps.add(new BasicNameValuePair("cate", "SF"));
			}

			// Return-leg fields go out only when a return flight was chosen.
			if (controller.backFlight != null) {
				nvps.add(new BasicNameValuePair("reAirLine",
						controller.backFlight
								.getCarrier()));
				nvps.add(new BasicNameValuePair("reFlightNo",
						controller.backFlight
								.getFlightNo()));
				nvps.add(new BasicNameValuePair("reClass",
						controller.backFlight
								.getClassCode()));
				nvps.add(new BasicNameValuePair("reDate",
						controller.returnDate
								+ " "
								+ controller.backFlight
										.getDepartureTime()));
			}

			// 手机号
			ConfigDao cfgDao = new ConfigDao(
					controller.getApplicationContext());
			Config cfg = cfgDao.getConfig();
			String telText = "";
			// The phone comes from the stored Config's updateTime value; no config or a blank
			// value sends "".
			if (cfg != null
					&& cfg.getUpdateTime() != null 
					&& !cfg.getUpdateTime().equals("")) {
				telText = cfg.getUpdateTime();
			}
			nvps.add(new BasicNameValuePair("telephone", telText));

			// 第一次下单成功后获得的订单ID
			nvps.add(new BasicNameValuePair("orderId",
					controller.orderId));

			PassengerDao psgrDao = new PassengerDao(
					controller.getApplicationContext());
			// 发送乘机人姓名、出生日期、身份证号
			controller.passengerNames = "";
			controller.passengerBirthdays = "";
			controller.passengerCardNos = "";
			controller.passengerPhones = "";
			// 搜索已选中传递的乘机人
			controller.pendingCount = 0;
			for (int i = 0; i < controller.passengerList
					.getChildCount(); i++) {
				RelativeLayout child = (RelativeLayout) controller.passengerList
						.getChildAt(i);
				CheckBox ckb = (CheckBox) child
						.findViewById(R.id.checkBox1);
				if (ckb.isChecked()) {
					controller.pendingCount++;
					TextView passenger_id = (TextView) child
							.findViewById(R.id.passenger_theid);
					Passenger p = psgrDao
							.getById(Integer.parseInt(""
									+ passenger_id.getText()));
					// Each value gets a leading ';' that is cut off below: two passengers A and B
					// give ";A;B", sent as "A;B".
					controller.passengerNames += ";" + p.getName();
					controller.passengerCardNos += ";" + p.getPid();
					controller.passengerBirthdays += ";" + p.getBirthday();
					controller.passengerPhones += ";" + p.getPhone();
					// Only passengers with a phone join controller.passengers, and only those are
					// priced and written to the XML.
					if (p.getPhone() != null 
							&& !p.getPhone().equals("")) {
						controller.passengers.add(p);
					}
				}
			}
			// 发送新增的乘机人
			// the form's fields; the list rows reuse these ids for TextViews
			EditText nameField = controller.nameField;
			EditText idField = controller.idField;
			// A new passenger is saved and sent only when name, id, birthday and phone are all
			// non-blank and editIdLabel is blank.
			if (!"".equals(nameField.getText().toString().trim()) &&
					!"".equals(idField.getText().toString().trim())
					&& !"".equals(controller.birthdayField.getText()
							.toString().trim())
					&& !"".equals(controller.phoneField.getText().toString()
							.trim())
					&& "".equals(controller.editIdLabel.getText().toString()
							.trim())) {  // 限定为只有编辑ID为空字段时才允许新增
				Passenger np = new Passenger();
				np.setName(nameField.getText() + "");
				np.setPid(idField.getText() + "");
				np.setBirthday(controller.birthdayField.getText() + "");
				np.setIdtype("1"); // 固定为身份证
				np.setCountry("");
				np.setPinyin("");
				np.setValid("");
				// createTime keeps only the day.
				np.setCreateTime(DateUtils.getCurrentTime("yyyy-MM-dd"));
				np.setPhone(controller.phoneField.getText() + "");
				// Saved before the request, so it stays stored even if the order fails.
				psgrDao.insert("passenger", np);
				
				controller.pendingCount++;
				
				controller.passengerNames += ";" + np.getName();
				controller.passengerCardNos += ";" + np.getPid();
				controller.passengerBirthdays += ";" + np.getBirthday();
				controller.passengerPhones += ";" + np.getPhone();
				controller.passengers.add(np);
			}
			// With no passenger at all the string is empty and substring(1, 0) throws
			// StringIndexOutOfBoundsException; the outer catch ends the run before anything is
			// sent.
			controller.passengerNames = controller.passengerNames.substring(1,
					controller.passengerNames.length());
			controller.passengerCardNos = controller.passengerCardNos.substring(1,
					controller.passengerCardNos.length());
			controller.passengerBirthdays = controller.passengerBirthdays.substring(1,
					controller.passengerBirthdays.length());
			controller.passengerPhones = controller.passengerPhones.substring(1,
					controller.passengerPhones.length());
			
			nvps.add(new BasicNameValuePair("passengerName",
					controller.passengerNames));
			nvps.add(new BasicNameValuePair("passengerBirthDay",
					controller.passengerBirthdays));
			nvps.add(new BasicNameValuePair("passengerNumber",
					controller.pendingCount + ""));
			nvps.add(new BasicNameValuePair("passengerCardNo",
					controller.passengerCardNos));
			nvps.add(new BasicNameValuePair("passengerPhone",
					controller.passengerPhones));
			
			// 乘机人构造成报文结构
			controller.noteText = "<?xml version='1.0' encoding='UTF-8'?><root>";
	
			// Prices each passenger by the type BookingUtil derives from the birthday; types other
			// than 1 and 2 are skipped and add nothing.
			for (Passenger p : controller.passengers) {
				float priceY = 0f;
				float priceT = 0f;
				float priceA = 0f;
				int type = BookingUtil
						.getPassengerType(p.getBirthday());
				if (type == 1) {
					// Type 1: tax 60 per leg whose TPM exceeds 800, else 30, and half the Y-class
					// price per leg. Example: go TPM 1000 with Y price 1200 and back TPM 500 with
					// Y price 800 give priceT 90, priceY 1000, priceA 1090.
					if (Integer.parseInt(controller.goFlight.getTPM()) > 800) {
						priceT = 60F;
					} else {
						priceT = 30F;
					}
					priceY = Float
							.parseFloat(controller.goFlight.getYClassPrice()) / 2;
					if (controller.backFlight != null) {
						if (Integer.parseInt(controller.backFlight.getTPM()) > 800) {
							priceT += 60F;
						} else {
							priceT += 30F;
						}
						priceY += Float.parseFloat(controller.backFlight
								.getYClassPrice()) / 2;
					}
				} else if (type == 2) {
					// Type 2: per leg, the class price plus airport tax and fuel surcharge.
					// Example: one way at 900 with taxes 50 and 110 gives priceT 160 and priceA
					// 1060.
					priceT = Float
							.parseFloat(controller.goFlight.getAirportTax())
							+ Float.parseFloat(controller.goFlight
									.getFuelSurTax());
					priceY = Float
							.parseFloat(controller.goFlight.getClassPrice());
					if (controller.backFlight != null) {
						priceY += Float.parseFloat(controller.backFlight
								.getClassPrice());
						priceT += Float.parseFloat(controller.backFlight
								.getAirportTax())
								+ Float.parseFloat(controller.backFlight
										.getFuelSurTax());
					}
				} else {
					continue;
				}
				priceA = priceY + priceT;
				// totalPrice must already hold number text; each passenger's priceA is added as a
				// float and written back as text, e.g. "0" plus 1090 gives "1090.0".
				controller.totalPrice = ""
						+ (Float.parseFloat(controller.totalPrice) + priceA);
				// Names are HTML-escaped so they cannot break the XML rows.
				controller.noteText += "<passenger>"
						+ "<passengerName>"
						+ TextUtils.htmlEncode(p.getName())
						+ "</passengerName>"
						+ "<passengerType>"
						+ type
						+ "</passengerType>"
						+ "<passengerPrice>"
						+ priceY
						+ "</passengerPrice>"
						+ "<passengerTax>"
						+ priceT
						+ "</passengerTax>"
						+ "<passengerTotalPrice>"
						+ priceA
						+ "</passengerTotalPrice>"
						+ "</passenger>";
			}
			controller.noteText += "</root>";
			// The same total and XML also stay on controller.totalPrice and noteText.
			nvps.add(new BasicNameValuePair("price", controller.totalPrice));
			nvps.add(new BasicNameValuePair("data", controller.noteText));
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			// Any other status leaves responseText unchanged and skips saving.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				controller.responseText = EntityUtils
						.toString(response.getEntity());
				controller.responseText.indexOf("<PNR>");
				
				// A local order is written only when this run started without an orderId and the
				// reply contains an <orderId> tag.
				if ((controller.orderId == null || controller.orderId.equals(""))
						&& controller.responseText != null
						&& !controller.responseText.equals("") // 未生成订单号
						&& controller.responseText.indexOf("<orderId>") != -1) { // 成功生成订单号
					
					controller.orderId = new XmlTagParser().extractTag(controller.responseText,
							"<orderId>", "</orderId>");
					// An empty tag value is only logged; nothing is saved.
					if (controller.orderId.equals("")) {
						Log.e("TicketClient", "生成orderId失败！");
					} else {
						try {
							Map<String, String> airports = new HashMap<String, String>();
							Map<String, String> airlines = new HashMap<String, String>();
							List<FlightDomestic> ads = new ArrayList<FlightDomestic>();
							if (controller.goFlight != null) {
								ads.add(controller.goFlight);
							}
							if (controller.backFlight != null) {
								ads.add(controller.backFlight);
							}
							if (ads.size() > 0) {
								// The fixed first literal lets every code be appended as ", " plus
								// a quoted value. Example: one flight from AAA to BBB gives " code
								// IN('TTTTT', 'AAA', 'BBB') ".
								String selection = " code IN('TTTTT'";
								for (FlightDomestic flight : ads) {
									selection += ", " + quote(flight.getBoardPoint())
											+ ", " + quote(flight.getOffPoint());
								}
								selection += ") ";
								AirportDao adao = new AirportDao(
										controller.getApplicationContext());
								List<Airport> aps = adao
										.query(selection);
								// Fills the code-to-name map used for the airport names on the
								// Search below.
								for (Airport ap : aps) {
									airports.put(ap.getCode(), ap.getName());
								}
								
								// Same pattern for the carriers of each leg.
								selection = " code IN('TTTTT'";
								for (FlightDomestic flight : ads) {
									selection += ", " + quote(flight.getCarrier());
								}
								selection += ") ";
								AirlineDao ldao = new AirlineDao(
										controller.getApplicationContext());
								List<Airline> als = ldao
										.query(selection);
								for (Airline airline : als) {
									airlines.put(airline.getCode(), airline.getName());
								}
							}
							// The Search records the trip; OrderAdapter later deserializes it to
							// show route and date.
							Search search = new Search();
							search.setTicketType(controller.ticketType
									+ "");
							search.setTripType(controller.tripType
									+ "");
							search.setFromName(controller.fromName);
							search.setFromCode(controller.fromCode);
							search.setFromDate(controller.departDate);
							search.setToName(controller.toName);
							search.setToCode(controller.toCode);
							search.setToDate(controller.returnDate);
							search.setOrderId(controller.orderId);
							search.setGoAirportFrom(airports
									.get(controller.goFlight
											.getBoardPoint()));
							// An airport missing from the table leaves a null name.
							search.setGoAirportTo(airports.get(controller.goFlight
									.getOffPoint()));
							DingdanDao ddDao = new DingdanDao(
									controller.getApplicationContext());
							Dingdan dingdan = new Dingdan();
							
							// With a return flight, its airports and its serialized FlightDomestic
							// are added too.
							if (controller.backFlight != null) {
								search.setBackAirportFrom(airports
										.get(controller.backFlight
												.getOffPoint()));
								search.setBackAirportTo(airports
										.get(controller.backFlight
												.getBoardPoint()));
								
								dingdan.setBack(ObjectSerializer
										.serialize(controller.backFlight));
							}
							// Type "1" makes OrderItemClickListener open this order in
							// FlightDomesticViewController; the status feeds
							// BookingUtil.getStatusText in the order list.
							dingdan.setStatus("0A");
							dingdan.setType("1");
							dingdan.setFlag("0");
							dingdan.setSearch(ObjectSerializer.serialize(search));
							dingdan.setTicket("");
							dingdan.setGo(ObjectSerializer.serialize(controller.goFlight));
							dingdan.setOrderId(controller.orderId);
							dingdan.setCreateTime(DateUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
							ddDao.insert("dingdan", dingdan); // 保存订单
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}
		} catch (Exception e) { // 这里没有对异常进行细分
			// Every failure above, whether network, parsing or database, ends here, and nothing
			// retries.
			Log.e("TicketClient", "FlightDomesticOrderController btn_submit click: "
					+ e.getMessage());
			e.printStackTrace();
		}
		// posted after a failure too, so the progress dialog is closed
		controller.handler.post(controller.refreshTask);
	}
}
