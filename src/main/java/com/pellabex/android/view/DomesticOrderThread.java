/*
 * Places a domestic flight order on a worker thread. It first stores the isCanOrder reply on the
 * controller and reads the stored Config, which together decide whether to go on. If ordering goes
 * ahead, it posts a UTF-8 form to the cnOrder service with the outbound flight, the optional
 * return flight and a telephone value. A reply carrying an orderId tag sets the controller's
 * orderId and inserts a Dingdan row holding the serialized search and flights. showDialogTask is
 * then posted through the controller's handler, including after a caught exception.
 */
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
 * Holds only the controller. Every input is read from its fields and every result is written back
 * to them, so fromCode, toCode, goFlight, departDate, tripType and the rest must be set before
 * start().
 */
final class DomesticOrderThread extends Thread {
	private FlightDomesticViewController controller;
	
	DomesticOrderThread(FlightDomesticViewController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		try {
			HttpFetcher fetcher = new HttpFetcher();
			fetcher.setCharset("UTF-8");
			// canOrderReply is written on this worker thread and stays on the controller after run
			// ends. Only the exact string "true" permits ordering by itself.
			this.controller.canOrderReply = fetcher.fetch("http://www.ticketshop.example/fixedPriceService.do?method=isCanOrder");
			
			ConfigDao dao = new ConfigDao(controller.getApplicationContext());
			Config config = dao.getConfig();
			
			// ordering is allowed when the server says so or a contact phone is configured; otherwise
			// nothing is posted and the final post shows the dialog
			if (!this.controller.canOrderReply.equals("true") && (config==null || config.getUpdateTime()==null || config.getUpdateTime().equals(""))) {
				// Posts the dialog and returns at once, so no form is sent and the post at the end
				// of run is skipped; on this path the dialog task is posted once.
				this.controller.handler.post(this.controller.showDialogTask);
				return;
			}
			String url = "https://www.ticketshop.example/cnTicketService.do?method=cnOrder";
			HttpPost httpPost = new HttpPost(url);
			
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();	
			nvps.add(new BasicNameValuePair("fromPlace", this.controller.fromCode));
			nvps.add(new BasicNameValuePair("toPlace", this.controller.toCode));				
			
			nvps.add(new BasicNameValuePair("toAirLine", this.controller.goFlight.getCarrier()));
			nvps.add(new BasicNameValuePair("toFlightNo", this.controller.goFlight.getFlightNo()));
			nvps.add(new BasicNameValuePair("toClass", this.controller.goFlight.getClassCode()));
			// toDate joins the departure date string and the flight's departure time string with a
			// single space.
			nvps.add(new BasicNameValuePair("toDate", this.controller.departDate + " " + this.controller.goFlight.getDepartureTime()));
			// A tripType of 1 sends cate DC; any other value sends SF.
			if (this.controller.tripType==1) nvps.add(new BasicNameValuePair("cate", "DC"));
			else nvps.add(new BasicNameValuePair("cate", "SF"));

			// The return fields are sent only when a back flight was chosen, and reDate pairs
			// returnDate with the back flight's own departure time.
			if (this.controller.backFlight!=null){
				nvps.add(new BasicNameValuePair("reAirLine", this.controller.backFlight.getCarrier()));
				nvps.add(new BasicNameValuePair("reFlightNo", this.controller.backFlight.getFlightNo()));
				nvps.add(new BasicNameValuePair("reClass", this.controller.backFlight.getClassCode()));
				nvps.add(new BasicNameValuePair("reDate", this.controller.returnDate + " " + this.controller.backFlight.getDepartureTime()));
			}					
			
			// telephone is always sent. It carries the config's non-empty getUpdateTime value, and
			// it can be empty here only when canOrderReply was "true", because the check above
			// returned otherwise.
			String telephone = "";
			if (config!=null){
				if (config.getUpdateTime()!=null && !config.getUpdateTime().equals("")) telephone = config.getUpdateTime();
			}
			nvps.add(new BasicNameValuePair("telephone", telephone));
			
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			// Any status other than 200 leaves orderId unchanged and saves no row, but the dialog
			// is still posted below.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String resp = EntityUtils.toString(response.getEntity());
				
				// Only a body containing the opening orderId tag is parsed; the extracted text
				// then decides success.
				if (resp.indexOf("<orderId>")!=-1) {
					this.controller.orderId = (new XmlTagParser()).extractTag(resp, "<orderId>", "</orderId>");
					// An empty extracted id logs an error and saves nothing, with orderId already
					// set to the empty string.
					if (this.controller.orderId.equals("")) Log.e("TicketApp", "生成orderId失败！");
					else {
						try{								
							Search s = new Search();							
							// ticketType and tripType are stored as text by concatenating them
							// onto an empty string.
							s.setTicketType(""+this.controller.ticketType);
							s.setTripType(""+this.controller.tripType);
							s.setFromName(this.controller.fromName);
							s.setFromCode(this.controller.fromCode);
							s.setFromDate(this.controller.departDate);
							s.setToName(this.controller.toName);
							s.setToCode(this.controller.toCode);
							s.setToDate(this.controller.returnDate);
							s.setOrderId(this.controller.orderId);
							// The outbound airport names are looked up in airportNames by the go
							// flight's board point and off point codes.
							s.setGoAirportFrom((String)this.controller.airportNames.get(this.controller.goFlight.getBoardPoint()));
							s.setGoAirportTo((String)this.controller.airportNames.get(this.controller.goFlight.getOffPoint()));

							DingdanDao dd = new DingdanDao(this.controller.getApplicationContext());
							Dingdan d = new Dingdan();
							if (this.controller.backFlight!=null) {
								// For the return leg the lookups are swapped: back-from uses the
								// back flight's off point and back-to uses its board point.
								s.setBackAirportFrom((String)this.controller.airportNames.get(this.controller.backFlight.getOffPoint()));
								s.setBackAirportTo((String)this.controller.airportNames.get(this.controller.backFlight.getBoardPoint()));
								d.setBack(ObjectSerializer.serialize(this.controller.backFlight));
							}
							
							// Rows written here carry status 0A and type 1, while
							// InternationalOrderThread writes type 2.
							d.setStatus("0A");
							d.setType("1");
							d.setPrice(""+this.controller.totalPrice);
							d.setSearch(ObjectSerializer.serialize(s));								
							// Domestic rows store an empty ticket string, whereas the
							// international thread serializes its ticket object.
							d.setTicket("");
							d.setGo(ObjectSerializer.serialize(this.controller.goFlight));
							d.setOrderId(this.controller.orderId);
							d.setCreateTime(DateUtils.now("yyyy-MM-dd HH:mm:ss"));								
							// A failure while building or inserting the row is printed and
							// swallowed, so the dialog post still happens.
							dd.insert("dingdan", d);
						} catch (Exception dde){dde.printStackTrace();}
					}
				}					
			}				
			// Reached only after execute returns; an exception thrown earlier skips this shutdown
			// and goes to the outer catch.
			httpClient.getConnectionManager().shutdown(); // 释放连接
		} catch (Exception e) {
			// Catches exceptions from the fetch, the DAO or the POST; after logging, run continues
			// to the final post.
			Log.e("TicketApp", "FlightDomesticViewController btn_order click: "+e.getMessage());
			e.printStackTrace();
		}
		
		// handler.post runs showDialogTask on the handler's thread after a success, a missing id,
		// a non-200 reply or a caught exception.
		this.controller.handler.post(this.controller.showDialogTask);
	}
}
