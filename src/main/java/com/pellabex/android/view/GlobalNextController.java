/*
 * Shows the second step of an international booking: the route, the trip type and the adult fare,
 * tax and total of the outbound flight, with a phone field and submit and "more" buttons. It reads
 * every input from the starting intent's extras, then builds SQL IN lists from the flights'
 * airport and airline codes to fill code-to-name maps from the local database. The public fields
 * hold state for the click listeners and the refresh task, each of which is built with this
 * activity. The progress dialog is built hidden here and is not shown in this file.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.dao.AirportDao;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.db.pojo.Airport;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.db.pojo.FlightGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GlobalNextController extends BaseController{

	public EditText passengerPhone;

	/**
	 * Both defaults are replaced when extras exist, and getSerializable gives null for a missing
	 * key, which is why the null checks before adding to flights are needed.
	 */
	public FlightGlobal goFlight = new FlightGlobal();
	public FlightGlobal backFlight = new FlightGlobal();
	
	/**
	 * Holds the go flight and, when present, the back flight; it is used only to build the two IN
	 * lists in onCreate.
	 */
	private List flights = new ArrayList();
	
	/**
	 * Airport code to name, filled once in onCreate; a code seen twice just rewrites the same
	 * entry.
	 */
	public Map airportNames = new HashMap();
	
	private Map airlineNames = new HashMap();
	
	public String ticketOrderId = "";

	public String orderId = "";
	
	public String canOrderReply = "";
	
	/**
	 * "0.0" parses to 0, so the total equals the fare when no tax is passed.
	 */
	private String defaultPrice = "0.0";
	
	public String adultPriceTax = defaultPrice;

	public ProgressDialog loadingDialog = null;
	
	/**
	 * Created with the activity, so it is bound to the looper of the thread that builds the
	 * activity.
	 */
	final Handler handler = new Handler();
	
	final Runnable updateTask = new GlobalNextRefreshTask(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.global_next_layout);
		// With no extras, every field keeps its default and the empty-string codes reach the
		// screen unchanged.
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			ticketType = extras.getInt("ticketType");
			tripType = extras.getInt("tripType");
			
			fromCode = extras.getString("fromCode");
			fromName = extras.getString("fromName");
			toCode = extras.getString("toCode");
			toName = extras.getString("toName");
			departDate = extras.getString("fromDate");
			returnDate = extras.getString("toDate");
			
			orderId = extras.getString("orderId");
			ticketOrderId = extras.getString("ticketOrderId");
			adultPriceTax = extras.getString("adultPriceTax");
			
			goFlight = (FlightGlobal) extras.getSerializable("flight_international_go");
			backFlight = (FlightGlobal) extras.getSerializable("flight_international_back");
		}
		
		bindBackImageButton();
		loadingDialog = new ProgressDialog(this);
	    loadingDialog.setIcon(R.drawable.dial_info_icon);
	    loadingDialog.setMessage(getString(R.string.info_save_order_now));
	    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    loadingDialog.setCancelable(true);
	    loadingDialog.hide();
	    
	    final TextView inputFrom = (TextView)findViewById(R.id.flight_from);
		final TextView inputTo = (TextView)findViewById(R.id.flight_to);
		final TextView tripTypeText = (TextView)findViewById(R.id.flight_arrow);
		final TextView fareText = (TextView)findViewById(R.id.price_1_2);
		final TextView taxText = (TextView)findViewById(R.id.price_2_2);
		final TextView totalText = (TextView)findViewById(R.id.price_3_2);
		
		inputFrom.setText(fromName);
		inputTo.setText(toName);
		fareText.setText(getString(R.string.RMB) + goFlight.getAdultPrice());
		taxText.setText(getString(R.string.RMB) + adultPriceTax);
		// Both prices are strings parsed as floats and added, so a fare of "1200" and a tax of
		// "350.5" show as the RMB sign followed by 1550.5.
		totalText.setText(getString(R.string.RMB) + (Float.parseFloat(goFlight.getAdultPrice()) + Float.parseFloat(adultPriceTax)));
		// A trip type of 1 shows the one-way label; any other value shows the round-trip label.
		if(tripType == 1){
			tripTypeText.setText(R.string.info_flight_to);
		}else{
			tripTypeText.setText(R.string.info_flight_round);
		}

		if(goFlight != null){
			flights.add(goFlight);
		}
		
		if(backFlight != null){
			flights.add(backFlight);
		}
		
		if(flights != null && flights.size() > 0){
			// The list starts with a fixed first item so that every code can be appended with a
			// leading comma; one flight from PEK to HKG gives " code IN('TTTTT', 'PEK', 'HKG') ".
			String conditionVal = " code IN('TTTTT'";
			for(Iterator iterator = flights.iterator(); iterator.hasNext(); ){
				FlightGlobal flightItem = (FlightGlobal) iterator.next();
				conditionVal += ", " + quoteSql(flightItem.getFromAirportCode()) + ", " + quoteSql(flightItem.getToAirportCode());
			}
			conditionVal += ") ";
			AirportDao airportDao = new AirportDao(this);
			List airports = airportDao.query(conditionVal);
			Airport airport; 
			for(Iterator iterator = airports.iterator(); iterator.hasNext(); ){
				airport = (Airport) iterator.next();
				airportNames.put(airport.getCode(), airport.getName());
			}
			
			// The airline list is built the same way, with one code per flight.
			conditionVal = " code IN('TTTTT'";
			for(Iterator iterator = flights.iterator(); iterator.hasNext(); ){
				FlightGlobal flightItem = (FlightGlobal) iterator.next();
				conditionVal += ", " + quoteSql(flightItem.getAirLineCode());
			}
			conditionVal += ") ";
			AirlineDao airlineDao = new AirlineDao(this);
			List airlines = airlineDao.query(conditionVal);
			Airline airline; 
			for(Iterator iterator = airlines.iterator(); iterator.hasNext(); ){
				airline = (Airline) iterator.next();
				airlineNames.put(airline.getCode(), airline.getName());
			}
		}
		
		Button btnSubmit = (Button)findViewById(R.id.btn_submit);
		Button btnMore = (Button)findViewById(R.id.btn_more);
		passengerPhone = (EditText)findViewById(R.id.passenger_phone);
		ConfigDao configDao = new ConfigDao(this.getApplicationContext());
		Config config = configDao.getConfig();
		// Prefills the phone from the stored config's update-time field, but only when that value
		// is non-empty.
		if(config != null && config.getUpdateTime() != null && !config.getUpdateTime().equals("")){
			passengerPhone.setText(config.getUpdateTime());
		}
		btnMore.setOnClickListener(new MoreClickListener(this));
		btnSubmit.setOnClickListener(new SubmitClickListener(this));
	    
		// Keeps the soft keyboard hidden when the screen opens, even though the phone field can
		// take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * String.valueOf turns null into "null"; sqlEscapeString then wraps the text in single quotes
	 * and doubles any inner quote, so O'Hare becomes 'O''Hare'.
	 */
	private static String quoteSql(Object value){
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

}
