/*
 * Shows the details of one international ticket, either a fresh choice passed in the extras or an
 * order already saved on the device. When an orderId extra is present, the DingdanDao row supplies
 * a serialized search, ticket and flights that override the extras, and the row's status decides
 * the order button's text, visibility and listener; otherwise the button starts a booking through
 * OrderClickListener. Airport and airline names are then fetched with one query each and looked up
 * by code to fill the outbound section and, for trip type 2, the return section. The price area
 * shows the order total with one row per passenger, the passenger description for flag "1" orders,
 * or the adult fare when no order exists.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.dao.AirportDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.db.pojo.Airport;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.FlightInternational;
import com.pellabex.android.db.pojo.PassengerInfo;
import com.pellabex.android.db.pojo.Search;
import com.pellabex.android.db.pojo.TicketInternational;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.BookingUtil;
import com.pellabex.android.util.ObjectSerializer;
import com.pellabex.android.util.PassengerListParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FlightInternationalViewController extends BaseController {
	    
	/**
	 * These start empty and are replaced from the extras in onCreate.
	 */
	public TicketInternational ticket = new TicketInternational();
	public FlightInternational goFlight = new FlightInternational();
	public FlightInternational backFlight = new FlightInternational();
	/**
	 * Collects the non-null outbound and return flights so their codes can feed the name queries.
	 */
	private List flights = new ArrayList();
	/**
	 * Maps airport code to name; codes with no database row stay unmapped.
	 */
	public Map airportNames = new HashMap();
	private Map airlineNames = new HashMap();
	public String pendingTicketOrderId = "";
	public String pendingOrderId = "";
	public String canOrderReply = "";
	
	public ProgressDialog orderProgressDialog = null;
	
	final Handler handler = new Handler();
	final Runnable refreshTask = new RefreshTask(this);
	    
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
	   setContentView(R.layout.international_flight_view_layout);
	   
	   Bundle bundle = this.getIntent().getExtras();
	   // Extras are read first; on the saved-order path most of them are overwritten below.
	   this.ticketType = bundle.getInt("ticketType");
	   this.tripType = bundle.getInt("tripType");
	   this.fromCode = bundle.getString("fromCode");
	   this.fromName = bundle.getString("fromName");
	   this.toCode = bundle.getString("toCode");
	   this.toName = bundle.getString("toName");
	   this.departDate = bundle.getString("fromDate");
	   this.returnDate = bundle.getString("toDate");
	   
	   this.ticket = (TicketInternational)bundle.getSerializable("ticket_international");
	   this.goFlight = (FlightInternational)bundle.getSerializable("flight_international_go");
	   this.backFlight = (FlightInternational)bundle.getSerializable("flight_international_back");
	   
	   Button orderButton = (Button) this.findViewById(R.id.btn_order);
	   Dingdan e = null;
	   // query db, and check Dingdan exist
	   String orderId = bundle.getString("orderId");
	   // A missing or empty orderId means the screen is showing a new selection, not a saved
	   // order.
	   if(orderId!=null && !orderId.equals("")) {
		   e = new DingdanDao(this).findByOrderId(orderId);
		   
			Search search = null;
			try {
				// Any exception from deserializing or from parsing the stored ticket or trip type,
				// such as a non-numeric value, ends onCreate in the catch below.
				search = (Search)ObjectSerializer.deserialize(e.getSearch());
				if(search==null) {
					// Every early return leaves the layout set but unfilled, and bindBackImageButton is
					// never reached.
					return;
				}
				// The search stores these types as text, so "2" becomes the int 2 used by the
				// tripType test further down.
				this.ticketType = Integer.parseInt(search.getTicketType());
				this.tripType = Integer.parseInt(search.getTripType());
				this.fromCode = search.getFromCode();
				this.fromName = search.getFromName();
				this.toCode = search.getToCode();
				this.toName = search.getToName();
				this.departDate = search.getFromDate();
				this.returnDate = search.getToDate();

				this.ticket = (TicketInternational)ObjectSerializer.deserialize(e.getTicket());
				this.goFlight = (FlightInternational)ObjectSerializer.deserialize(e.getGo());
				if(this.ticket==null || this.goFlight==null) {
					return;
				}
				// The return flight is deserialized only for trip type "2"; otherwise backFlight
				// keeps whatever the extras gave.
				if(search.getTripType().equals("2")) {
					this.backFlight = (FlightInternational)ObjectSerializer.deserialize(e.getBack());
					if(this.backFlight==null) {
						return;
					}
				}
			}catch (Exception ex) {
				return;
			}
			
   		      // Both dates are parsed at day precision, so a departure on the current day gives
   		      // equal times and passes the >= test below.
   		      Date fromDate = DateUtils.parse(departDate, "yyyy-MM-dd");
		      Date now = DateUtils.currentDate("yyyy-MM-dd");
   		
	      // Status "0A" with a departure today or later gets a pay-now button with a phone-call
	      // listener; INVISIBLE keeps the button's space in the layout, unlike GONE.
	      if(e.getStatus().equals("0A") && fromDate.getTime()>=now.getTime()) {
	    	  orderButton.setVisibility(View.INVISIBLE);
	    	  orderButton.setText(this.getString(R.string.info_pay_now));
	    	  orderButton.setOnClickListener(new PhoneCallClickListener(this));
	      }else if(e.getStatus().equals("00") || e.getStatus().equals("01") 
	      ||  e.getStatus().equals("02") ||  e.getStatus().equals("03") 
	      ||  e.getStatus().equals("04")) {
	    	  //hide
	    	  orderButton.setVisibility(View.GONE);
	      }else if(e.getStatus().equals("09")) {
	    	  //contact
	    	  orderButton.setVisibility(View.INVISIBLE);
	      	  orderButton.setText(this.getString(R.string.info_contact));
	      	  
	      	  orderButton.setOnClickListener(new PhoneCallClickListener(this));
	      }else {
	    	  
	    	  // For any other status, the status text computed from the status and the search's
	    	  // departure date decides: only the fixed cancelled literal gets a rebook button
	    	  // through SearchClickListener, and this is the one branch that leaves visibility
	    	  // unchanged.
	    	  String result = BookingUtil.getStatusText(e.getStatus(), search.getFromDate());
			  if(result.equals("已取消")) {
				  orderButton.setText(this.getString(R.string.info_rebook));
				  orderButton.setOnClickListener(new SearchClickListener(this));
			  } else {
				  orderButton.setVisibility(View.INVISIBLE);
				  orderButton.setText(this.getString(R.string.info_pay_now));
				  orderButton.setOnClickListener(new PhoneCallClickListener(this)); 
				  // 修改状态
				  e.setStatus("0A");
			  }
	      }

   		
		   RelativeLayout flightLayout = (RelativeLayout) this.findViewById(R.id.flight_content);
		   TextView dingdanNo = (TextView)this.findViewById(R.id.dingdan_no);
		   TextView flightStatus = (TextView)this.findViewById(R.id.flight_status);
	   
		   dingdanNo.setText(e.getOrderId());
		   // departDate here equals the search's from date on this path, so this call gets the
		   // same date argument as the one above.
		   flightStatus.setText(BookingUtil.getStatusText(e.getStatus(), this.departDate));
		   flightLayout.setVisibility(View.VISIBLE);
		   // The order number and status sit in the layout's order header, hidden until an order shows.
		   this.findViewById(R.id.flight_view_header).setVisibility(View.VISIBLE);
	   }else {
		   // New selection: the button starts a booking with this controller's ticket and flights.
		   orderButton.setOnClickListener(new OrderClickListener(this));
	   }
	   
	   // Created and hidden at start; cancelable, so the back key can dismiss it.
	   orderProgressDialog = new ProgressDialog(this);
	   orderProgressDialog.setIcon(R.drawable.dial_info_icon);
	   orderProgressDialog.setMessage(this.getString(R.string.loading_message));
	   orderProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	   orderProgressDialog.setCancelable(true);
	   orderProgressDialog.hide();
	   
	   // Extras or deserialization can leave a flight null, for example a one-way choice with no
	   // return flight, so only non-null flights are queried.
	   if(goFlight!=null) {
		   flights.add(goFlight);
	   }
	   if(backFlight!=null) {
		   flights.add(backFlight);
	   }
	   
	   // prepare data for airport names
	   if(flights!=null && flights.size()>0) {
	    	
			   // The list opens with a fixed code so it is never empty and each real code can be
			   // appended after a comma; for flights from A to B the clause reads " code
			   // IN('TTTTT', 'A', 'B') ".
			   String where = " code IN('TTTTT'";
			   for(Iterator iterator = flights.iterator(); iterator.hasNext(); ) {
				   FlightInternational nn = (FlightInternational)iterator.next();
				   where = where + ", "+sqlLiteral(nn.getFromAirportCode())+", "+sqlLiteral(nn.getToAirportCode());
			   }
			   where = where + ") ";
			   AirportDao airportDao = new AirportDao(this);
				
			   // Each matched row maps code to name; a code without a row is left out, so its
			   // later lookup returns null and the TextView shows no text.
			   List list = airportDao.query(where);
			   for(Iterator iterator = list.iterator(); iterator.hasNext(); ){
				   Airport nn = (Airport)iterator.next();
				   airportNames.put(nn.getCode(), nn.getName());
			   }
			   
			   where = " code IN('TTTTT'";
			   // Same pattern as the airport clause, one airline code per flight.
			   for(Iterator iterator = flights.iterator(); iterator.hasNext(); ) {
				   FlightInternational nn = (FlightInternational)iterator.next();
				   where = where + ", "+sqlLiteral(nn.getAirLineCode());
			   }
			   where = where + ") ";
			   AirlineDao airlineDao = new AirlineDao(this);
				
			   List list2 = airlineDao.query(where);
			   for(Iterator iterator = list2.iterator(); iterator.hasNext(); ){
				   Airline nn = (Airline)iterator.next();
				   airlineNames.put(nn.getCode(), nn.getName());
			   }
			   
	   }
	   
	   // Get a handle to the controls on our screen
	   TextView goContentDate = (TextView)this.findViewById(R.id.go_content_date);
	   ImageView goAirlineLogo = (ImageView)this.findViewById(R.id.go_airline_logo);
	   TextView goAirlineName = (TextView)this.findViewById(R.id.go_airline_name);
	   TextView goFlightNumber = (TextView)this.findViewById(R.id.go_flightNumber);
	   TextView goFlightCity1 = (TextView)this.findViewById(R.id.go_city_name_1);
	   TextView goFlightTime1 = (TextView)this.findViewById(R.id.go_time_1);
	   TextView goAirport1 = (TextView)this.findViewById(R.id.go_airport_1);
	   TextView goFlightCity2 = (TextView)this.findViewById(R.id.go_city_name_2);
	   TextView goFlightTime2 = (TextView)this.findViewById(R.id.go_time_2);
	   TextView goAirport2 = (TextView)this.findViewById(R.id.go_airport_2);
	   goContentDate.setText(departDate);
	   
	   // The logo resource is found by name, "al_" plus the lowercased airline code, so code XY
	   // looks up al_xy; an unknown name gives id 0, which clears the background.
	   int goLogoId = this.getResources().getIdentifier("al_"+ticket.getAirLineCode().toLowerCase(), "drawable", "com.pellabex.android");
	   goAirlineLogo.setBackgroundResource(goLogoId);
	   
	   // The airline name comes from the ticket's airline code, not from the flight's own code.
	   goAirlineName.setText((String)airlineNames.get(ticket.getAirLineCode()));
	   
	   // Orders with flag "1" show the flight's own airline code and blank times; all other cases
	   // prefix the ticket's airline code and cut "yyyy-MM-dd HH:mm" down to "HH:mm", so a time
	   // ending in 08:45 shows as "08:45".
	   if(e!=null && e.getFlag().equals("1")) {
		   goFlightNumber.setText(goFlight.getAirLineCode()+""+goFlight.getFlightNumber());
		   goFlightTime1.setText("");
		   goFlightTime2.setText("");
	   }else {
		   goFlightNumber.setText(ticket.getAirLineCode()+""+goFlight.getFlightNumber());
		   
		   // getToDateTime supplies the departure time and getAriDateTime the arrival time.
		   goFlightTime1.setText(DateUtils.format( DateUtils.parse( goFlight.getToDateTime(), "yyyy-MM-dd HH:mm" ) , "HH:mm" ));
		   goFlightTime2.setText(DateUtils.format( DateUtils.parse( goFlight.getAriDateTime(), "yyyy-MM-dd HH:mm" ) , "HH:mm" ));
	   }
	   
	   // City names come from the search, while airport names come from the flight's own codes.
	   goFlightCity1.setText(fromName);  
	   goAirport1.setText((String)airportNames.get(goFlight.getFromAirportCode()));
	   goFlightCity2.setText(toName);
	   goAirport2.setText((String)airportNames.get(goFlight.getToAirportCode()));
	   
	   // Get a handle to the controls on our screen
	   if(tripType==2) {
		   // The return sections are made visible only for trip type 2.
		   LinearLayout backHeaderLayout = (LinearLayout)this.findViewById(R.id.back_content_header);
		   LinearLayout backTopLayout = (LinearLayout)this.findViewById(R.id.back_content_description_top);
		   backHeaderLayout.setVisibility(View.VISIBLE);
		   backTopLayout.setVisibility(View.VISIBLE);
		   // Get a handle to the controls on our screen
		   TextView backContentDate = (TextView)this.findViewById(R.id.back_content_date);
		   ImageView backAirlineLogo = (ImageView)this.findViewById(R.id.back_airline_logo);
		   TextView backAirlineName = (TextView)this.findViewById(R.id.back_airline_name);
		   TextView backFlightNumber = (TextView)this.findViewById(R.id.back_flightNumber);
		   TextView backFlightCity1 = (TextView)this.findViewById(R.id.back_city_name_1);
		   TextView backFlightTime1 = (TextView)this.findViewById(R.id.back_time_1);
		   TextView backAirport1 = (TextView)this.findViewById(R.id.back_airport_1);
		   TextView backFlightCity2 = (TextView)this.findViewById(R.id.back_city_name_2);
		   TextView backFlightTime2 = (TextView)this.findViewById(R.id.back_time_2);
		   TextView backAirport2 = (TextView)this.findViewById(R.id.back_airport_2);
		   backContentDate.setText(returnDate);
		   // The return leg reuses the outbound logo id and the ticket's airline name.
		   backAirlineLogo.setBackgroundResource(goLogoId);
		   
		   backAirlineName.setText((String)airlineNames.get(ticket.getAirLineCode()));
		   if(e!=null && e.getFlag().equals("1")) {
			   backFlightNumber.setText(backFlight.getAirLineCode()+""+backFlight.getFlightNumber());
			   backFlightTime1.setText("");
			   backFlightTime2.setText("");
		   }else {
			   backFlightNumber.setText(ticket.getAirLineCode()+""+backFlight.getFlightNumber());
			   backFlightTime1.setText(DateUtils.format( DateUtils.parse( backFlight.getToDateTime(), "yyyy-MM-dd HH:mm" ) , "HH:mm" ));
			   backFlightTime2.setText(DateUtils.format( DateUtils.parse( backFlight.getAriDateTime(), "yyyy-MM-dd HH:mm" ) , "HH:mm" ));
		   }
		   // Cities are swapped for the return leg: it leaves from the destination and lands at
		   // the origin.
		   backFlightCity1.setText(toName);  
		   backAirport1.setText((String)airportNames.get(backFlight.getFromAirportCode()));
		   backFlightCity2.setText(fromName);
		   backAirport2.setText((String)airportNames.get(backFlight.getToAirportCode()));
	   }
	   
	   String clause = "";
	   // A ticket without a description leaves clause null, which shows the nil placeholder below.
	   clause = ticket.getDescription();
	   
	   TextView clauseTextView = (TextView)this.findViewById(R.id.flight_clause);
	   TextView backFlightRemainView = (TextView)this.findViewById(R.id.flight_remain_time);
	   
	   if(clause!=null && !clause.equals("")){
		   // "</font><br>" is replaced before "<br>" so the closing tag is removed along with its
		   // break; for example "A</font><br>B<br />C" becomes "A\nB\nC".
		   clause = clause.replaceAll("<font color=Black>", "");
		   clause = clause.replaceAll("</font><br>", "\n");
		   clause = clause.replaceAll("<br>", "\n");
		   clause = clause.replaceAll("<br />", "\n");
		   clauseTextView.setText(clause);
	   }else {
		   clauseTextView.setText(this.getString(R.string.nil));
	   }
	   if(e!=null && e.getFlag().equals("1")) {
		   backFlightRemainView.setText("");
	   }else {
		   // Builds the stay range from the ticket's minimum and maximum, each followed by the day
		   // string, with the separator string between them.
		   backFlightRemainView.setText(ticket.getMinRemain()+this.getString(R.string.day)+this.getString(R.string.remain_time_did)+""+ticket.getMaxRemain()+this.getString(R.string.day));
	   }
	   
	   TextView priceTextView = (TextView)this.findViewById(R.id.price);
	   
	   // A saved order shows its stored total and hides the per-ticket price view.
	   if(e!=null) {
		   
		   TextView totalPriceView = (TextView)this.findViewById(R.id.price_text);
		   totalPriceView.setText(this.getString(R.string.flight_total_price)+this.getString(R.string.RMB)+e.getPrice());
		   totalPriceView.setVisibility(View.VISIBLE);
		   priceTextView.setVisibility(View.GONE);
		   
		   if(!e.getFlag().equals("1")) {
			   LinearLayout p = (LinearLayout) this.findViewById(R.id.passenger_list);
			   List passengerList = PassengerListParser.parsePassengers( e.getData() );
			   int number = 0;
			   for(Iterator iterator2 = passengerList.iterator(); iterator2.hasNext();) {
						   
				   number++;
				   PassengerInfo passengerInfo = (PassengerInfo)iterator2.next();
				   
				   // Inflated with a null parent, and attached by the addView call below.
				   View listItem = this.getLayoutInflater().inflate(R.layout.i_view_passenger_list_item, null);
				   TextView name = (TextView) listItem.findViewById(R.id.name);
				   TextView price = (TextView) listItem.findViewById(R.id.price);
				   TextView tax = (TextView) listItem.findViewById(R.id.tax);
				   TextView total = (TextView) listItem.findViewById(R.id.total); 
				   
				   name.setText(number+"　"+passengerInfo.getName());
				   price.setText(this.getString(R.string.RMB)+passengerInfo.getPrice());
				   tax.setText(this.getString(R.string.RMB)+passengerInfo.getTax());
				   total.setText(this.getString(R.string.RMB)+passengerInfo.getTotal());
				   
				   //Add it to the layout
				   p.addView(listItem);
			   }
			   p.setVisibility(View.VISIBLE);
		   }else {

			   TextView passengerView = (TextView)this.findViewById(R.id.passenger_text);
			   // Flag "1" orders render the stored description as HTML after a bold label, so its
			   // tags display as formatting.
			   passengerView.setText( Html.fromHtml("<b>乘机人</b>：<br>"+e.getDescription()) );
			   passengerView.setVisibility(View.VISIBLE);
		   }
	   }else {
		   TextView adultPriceView = (TextView)this.findViewById(R.id.price_text);
		   // A new selection shows only the ticket's adult price with fixed label text around it.
		   adultPriceView.setText("成人："+this.getString(R.string.RMB)+ticket.getAdultPrice()+"（未含税）");
		   adultPriceView.setVisibility(View.VISIBLE);
		   priceTextView.setVisibility(View.GONE);
	   }
	   
	   // The layout's back button is an ImageButton (FlightGlobalViewController shares the layout).
	   this.bindBackImageButton();
	 } 
	 
	 private static String sqlLiteral(String value) {
		 // String.valueOf turns a null code into the text "null" before quoting; sqlEscapeString
		 // wraps the value in single quotes and doubles any inner quote, so O'X becomes 'O''X'.
		 return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	 }
	   
}
