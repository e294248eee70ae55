/*
 * Performs the first step of an international order on a worker thread. It stores the isCanOrder
 * reply on the controller and decides from that reply and the stored Config whether to order. If
 * so, it posts a UTF-8 form to fixedPriceOrderByFirst with the ticket id, one or two flight
 * segments and a telephone value. A reply carrying an orderId tag fills pendingOrderId and
 * pendingTicketOrderId and inserts a Dingdan row of type 2 holding the serialized search, ticket
 * and flights. refreshTask is then posted through the controller's handler.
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
 * Reads every input from the FlightInternationalViewController's fields and writes results back
 * there, so ticket, goFlight, fromCode, toCode and tripType must be set before start().
 */
final class InternationalOrderThread extends Thread {
	private FlightInternationalViewController controller;
	
	InternationalOrderThread(FlightInternationalViewController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void run() {
		try {
			HttpFetcher fetcher = new HttpFetcher();
			fetcher.setCharset("UTF-8");
			// The reply is kept on the controller after run ends.
			this.controller.canOrderReply = fetcher.fetch("http://www.ticketshop.example/fixedPriceService.do?method=isCanOrder");
			
			ConfigDao dao = new ConfigDao(this.controller.getApplicationContext());
			Config config = dao.getConfig();			
			
			// ordering is allowed when the server says so or a contact phone is configured
			boolean order = false;
			// For example, a reply of "false" with no Config row leaves order false, so no form is
			// sent and only refreshTask is posted.
			if (this.controller.canOrderReply.equals("true")) order = true;
			else {
				if (config!=null && config.getUpdateTime()!=null && !config.getUpdateTime().equals("")) order = true;
			}
			
			if (order) {
				HttpPost httpPost = new HttpPost("https://www.ticketshop.example/fixedPriceService.do?method=fixedPriceOrderByFirst");				
						
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();	
				// The form starts with the ticket's global id and the search's origin and
				// destination codes.
				nvps.add(new BasicNameValuePair("globalTicketId", this.controller.ticket.getGlobalTicketId()));
				nvps.add(new BasicNameValuePair("fromCode", this.controller.fromCode));
				nvps.add(new BasicNameValuePair("toCode", this.controller.toCode));
				// isBack is 0 for tripType 1 and 1 for any other trip type.
				if (this.controller.tripType==1) nvps.add(new BasicNameValuePair("isBack", "0"));
				else nvps.add(new BasicNameValuePair("isBack", "1"));
				
				// Field names ending in 1 describe the outbound segment; those ending in 2
				// describe the return segment.
				nvps.add(new BasicNameValuePair("srcport1", this.controller.goFlight.getFromAirportCode()));
				nvps.add(new BasicNameValuePair("desport1", this.controller.goFlight.getToAirportCode()));
				nvps.add(new BasicNameValuePair("airLineCode1", this.controller.goFlight.getAirLineCode()));
				nvps.add(new BasicNameValuePair("flightNumber1", this.controller.goFlight.getFlightNumber()));
				// Seconds are appended to the times, so a stored value ending in 08:35 is sent
				// ending in 08:35:00.
				nvps.add(new BasicNameValuePair("takeoffTime1", this.controller.goFlight.getToDateTime()+":00"));
				nvps.add(new BasicNameValuePair("landTime1", this.controller.goFlight.getAriDateTime()+":00"));
				nvps.add(new BasicNameValuePair("equip1", this.controller.goFlight.getAirEquipType()));
				// bookClass for both segments comes from the ticket's class, not from either
				// flight.
				nvps.add(new BasicNameValuePair("bookClass1", this.controller.ticket.getCls()));
				nvps.add(new BasicNameValuePair("marketAirline1", this.controller.goFlight.getMarketingAirLine()));
				
				// The second segment is sent only when backFlight is set.
				if (this.controller.backFlight!=null) {
					nvps.add(new BasicNameValuePair("srcport2", this.controller.backFlight.getFromAirportCode()));
					nvps.add(new BasicNameValuePair("desport2", this.controller.backFlight.getToAirportCode()));
					nvps.add(new BasicNameValuePair("airLineCode2", this.controller.backFlight.getAirLineCode()));
					nvps.add(new BasicNameValuePair("flightNumber2", this.controller.backFlight.getFlightNumber()));
					nvps.add(new BasicNameValuePair("takeoffTime2", this.controller.backFlight.getToDateTime()+":00"));
					nvps.add(new BasicNameValuePair("landTime2", this.controller.backFlight.getAriDateTime()+":00"));
					nvps.add(new BasicNameValuePair("equip2", this.controller.backFlight.getAirEquipType()));
					nvps.add(new BasicNameValuePair("bookClass2", this.controller.ticket.getCls()));
					nvps.add(new BasicNameValuePair("marketAirline2", this.controller.backFlight.getMarketingAirLine()));
				}
				
				// telephone is always present, and it is empty only when the reply alone granted
				// ordering.
				String telephone = "";
				if (config!=null){
					if (config.getUpdateTime()!=null && !config.getUpdateTime().equals("")) telephone = config.getUpdateTime();
				}
				nvps.add(new BasicNameValuePair("telephone", telephone));
				
				httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
				
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse response = httpClient.execute(httpPost);
				// A status other than 200 leaves the pending ids unchanged and saves no row.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String resp = EntityUtils.toString(response.getEntity());					
					
					if (resp.indexOf("<orderId>")!=-1) {
						this.controller.pendingOrderId = (new XmlTagParser()).extractTag(resp, "<orderId>", "</orderId>");
						// ticketOrderId is taken from the same body, but only pendingOrderId is
						// tested for success below.
						this.controller.pendingTicketOrderId = (new XmlTagParser()).extractTag(resp, "<ticketOrderId>", "</ticketOrderId>");
						if (this.controller.pendingOrderId.equals("")) Log.e("TicketApp", "生成orderId失败！");
						else {
							try{								
								Search s = new Search();							
								s.setTicketType(""+this.controller.ticketType);
								s.setTripType(""+this.controller.tripType);
								s.setFromName(this.controller.fromName);
								s.setFromCode(this.controller.fromCode);
								s.setFromDate(this.controller.departDate);
								s.setToName(this.controller.toName);
								s.setToCode(this.controller.toCode);
								s.setToDate(this.controller.returnDate);
								s.setOrderId(this.controller.pendingOrderId);
								s.setTicketOrderId(this.controller.pendingTicketOrderId);
								// The outbound airport names are looked up by the go flight's from
								// and to airport codes.
								s.setGoAirportFrom((String)this.controller.airportNames.get(this.controller.goFlight.getFromAirportCode()));
								s.setGoAirportTo((String)this.controller.airportNames.get(this.controller.goFlight.getToAirportCode()));

								DingdanDao dd = new DingdanDao(this.controller.getApplicationContext());
								Dingdan d = new Dingdan();
								if (this.controller.backFlight!=null) {
									// The return names swap the codes: back-from uses the back
									// flight's destination code and back-to uses its origin code.
									s.setBackAirportFrom((String)this.controller.airportNames.get(this.controller.backFlight.getToAirportCode()));
									s.setBackAirportTo((String)this.controller.airportNames.get(this.controller.backFlight.getFromAirportCode()));
									d.setBack(ObjectSerializer.serialize(this.controller.backFlight));
								}
								
								d.setStatus("0A");
								// Type 2 marks international rows, as against the domestic
								// thread's type 1.
								d.setType("2");
								// The order view reads flag and price; the second step replaces the price.
								d.setFlag("0");
								// The stored price is the ticket's adult price string.
								d.setPrice(this.controller.ticket.getAdultPrice());
								d.setSearch(ObjectSerializer.serialize(s));								
								// Unlike the domestic row, the whole ticket object is serialized
								// into this row.
								d.setTicket(ObjectSerializer.serialize(this.controller.ticket));
								d.setGo(ObjectSerializer.serialize(this.controller.goFlight));
								d.setOrderId(this.controller.pendingOrderId);
								d.setCreateTime(DateUtils.now("yyyy-MM-dd HH:mm:ss"));								
								dd.insert("dingdan", d);
							} catch (Exception dde){dde.printStackTrace();}
						}
					}					
				}				
				// Reached only after execute returns normally; an exception skips this shutdown.
				httpClient.getConnectionManager().shutdown();
			}			
		} catch (Exception e) {
			// Catches exceptions from the fetch, the DAO or the POST, logs and prints them, and
			// lets run continue to the final post.
			Log.e("TicketApp", "FlightDomesticViewController btn_order click: "+e.getMessage());
			e.printStackTrace();
		}
		
		// refreshTask is posted after every outcome, including when order was false and nothing
		// was sent.
		this.controller.handler.post(this.controller.refreshTask);
	}
}
