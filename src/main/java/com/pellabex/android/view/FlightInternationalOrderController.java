/*
 * Sets up the passenger-entry screen for an international flight order. It reads the search,
 * ticket and flight data passed in the intent extras, builds a hidden submit progress dialog,
 * picks an icon size from the screen density, binds the passenger form fields, and wires each
 * button and date field to its own listener class, which receives this controller. Most state is
 * public so those listeners, the list adapter and the result runnable can read and change the form
 * values, passenger lists and dialogs. Passengers saved with id type '2' are loaded from
 * PassengerDao and decide whether the list or the empty-data view shows.
 */
package com.pellabex.android.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.db.pojo.FlightInternational;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.db.pojo.TicketInternational;

import java.util.ArrayList;
import java.util.List;

public class FlightInternationalOrderController extends BaseController {
	   
	ListView passengerListView;
	TextView noDataView;
	
	public Passenger currentPassenger;
	
	public EditText birthdayEdit;
	public EditText validDateEdit;
	public EditText idEdit;
	public TextView editIdView;
	public EditText phoneEdit;
	public EditText lastNameEdit;
	public EditText firstNameEdit;
	public RadioButton maleRadio;
	public RadioButton femaleRadio;
	
	/**
	 * These defaults hold only when no extras arrive; with a bundle they are replaced, and a
	 * missing key gives null.
	 */
	FlightInternational goFlight = new FlightInternational();
	FlightInternational backFlight = new FlightInternational();
	TicketInternational ticketInternational = new TicketInternational();
	/**
	 * Untyped list; its element type is not fixed in this class.
	 */
	public List passengers = new ArrayList();
	public String ticketOrderId = "";
	public String orderId = "";
	public String ticketNo = "";
	/**
	 * Starts at one passenger.
	 */
	public int passengerCount = 1;
	public String remarks = "";
	public int dateFieldIndex = 0;
	public String contactName = "";
	public String contactPhone = "";
	public String contactEmail = "";
	public String nationality = "";
	public String issuingCountry = "";
	public String documentType = ""; 
	public String seatPreference = "";
	public String mealPreference = "";
	public String specialRequest = "";
	
	/**
	 * The total is kept as text, starting at "0.0".
	 */
	public String totalPrice = "0.0";
	
	private String searchText = "";
	/**
	 * The default of 55 matches medium density and stays for any density other than low, medium or
	 * high.
	 */
	public int iconSize = 55;

	public PassengerListAdapter passengerAdapter = null;
	public ProgressDialog submitProgressDialog = null;
	/**
	 * The result dialog of the order, built by InternationalOrderResultRunnable.
	 */
	public Dialog orderDialog;
	final Handler handler = new Handler();
	final Runnable refreshTask = new InternationalOrderResultRunnable(this);
	/**
	 * Replaced in onCreate by the PassengerDao query result, which the code allows to be null.
	 */
	List savedPassengers = new ArrayList();
	private AdapterView.OnItemClickListener itemClickListener = new PassengerItemClickListener(this);
	
	public FlightInternationalOrderController() {
		// Sets the inherited date listener at construction, so any date picker opened later
		// reports to a PassengerDateSetListener bound to this controller.
		this.dateListener = new PassengerDateSetListener(this);
	}
	    
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   
	   setContentView(R.layout.international_flight_order_layout);
	   bindBackImageButton();
	   
	   Bundle bundle = this.getIntent().getExtras();
	   // Without extras, the ids stay empty and the ticket and flight fields keep their freshly
	   // built objects.
	   if(bundle!=null){
		   this.ticketType = bundle.getInt("ticketType");
		   this.tripType = bundle.getInt("tripType");
		   this.fromCode = bundle.getString("fromCode");
		   this.fromName = bundle.getString("fromName");
		   this.toCode = bundle.getString("toCode");
		   this.toName = bundle.getString("toName");
		   this.departDate = bundle.getString("fromDate");
		   this.returnDate = bundle.getString("toDate");
		   
		   this.orderId = bundle.getString("orderId");
		   this.ticketOrderId = bundle.getString("ticketOrderId");
		   this.ticketInternational = (TicketInternational)bundle.getSerializable("ticket_international");
		   this.goFlight = (FlightInternational)bundle.getSerializable("flight_international_go");
		   this.backFlight = (FlightInternational)bundle.getSerializable("flight_international_back");
		}
	   
	   // Built once and hidden at start; setCancelable(true) lets the back key dismiss it while it
	   // shows.
	   submitProgressDialog = new ProgressDialog(this);
	   submitProgressDialog.setIcon(R.drawable.dial_info_icon);
	   submitProgressDialog.setMessage(this.getString(R.string.info_save_order_now_2));
	   submitProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	   submitProgressDialog.setCancelable(true);
	   submitProgressDialog.hide();
	   
	   //set density
		int screenDensity = this.getScreenDensity();
		// Mapping: low gives 50, medium 55, high 83; for example an extra-high screen keeps the
		// default 55.
		if(screenDensity == DisplayMetrics.DENSITY_LOW) {
			iconSize = 50;
		}else if(screenDensity == DisplayMetrics.DENSITY_MEDIUM) {
			iconSize = 55;
		}else if(screenDensity == DisplayMetrics.DENSITY_HIGH) {
			iconSize = 83;
		}
		
		passengerListView = (ListView)findViewById(android.R.id.list);
		noDataView = (TextView)findViewById(R.id.no_data);
		Button submitButton = (Button)findViewById(R.id.btn_submit);
		Button saveButton = (Button)findViewById(R.id.btn_save);
		Button deleteButton = (Button)findViewById(R.id.btn_delete);
		ImageView birthdayPickIcon = (ImageView)findViewById(R.id.btn_passenger_birthday_pick);
		ImageView validPickIcon = (ImageView)findViewById(R.id.btn_passenger_valid_pick);
		this.birthdayEdit = (EditText)findViewById(R.id.passenger_birthday);
		this.validDateEdit = (EditText)findViewById(R.id.passenger_valid);
		this.lastNameEdit = (EditText)findViewById(R.id.passenger_lastName);
		this.firstNameEdit = (EditText)findViewById(R.id.passenger_firstName);
		this.idEdit = (EditText)findViewById(R.id.passenger_id);
		this.editIdView = (TextView)findViewById(R.id.passenger_editid);
		this.phoneEdit = (EditText)findViewById(R.id.passenger_phone);
		this.maleRadio = (RadioButton)findViewById(R.id.passenger_sex_male);
		this.femaleRadio = (RadioButton)findViewById(R.id.passenger_sex_female);
		ConfigDao configdao = new ConfigDao(this.getApplicationContext());
		final Config config = configdao.getConfig();
		// When the config's update-time value is non-null and non-empty, it is written into the
		// phone field; otherwise the field keeps its layout text.
		if(config!=null){
			if(config.getUpdateTime()!=null && !config.getUpdateTime().equals("")){
				phoneEdit.setText(config.getUpdateTime());
			}
		}
		
		// Each listener gets this controller and works through its public fields.
		saveButton.setOnClickListener(new SavePassengerClickListener(this));
		
		deleteButton.setOnClickListener(new DeletePassengerClickListener(this));
		
		birthdayPickIcon.setOnClickListener(new BirthdayPickClickListener(this));
		
		birthdayEdit.setOnClickListener(new BirthdayEditClickListener(this));
		
		validPickIcon.setOnClickListener(new ValidDatePickClickListener(this));
		
		validDateEdit.setOnClickListener(new ValidDateEditClickListener(this));
		
		submitButton.setOnClickListener(new SubmitOrderClickListener(this));
		
		// show saved passenger list
		savedPassengers = (new PassengerDao(this)).query("idtype='2'");
		// Only the emptiness of the query result chooses between the list and the no-data view;
		// the adapter below is attached either way.
		if( savedPassengers!=null && savedPassengers.size()>0 ){
			passengerListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		}else{
			passengerListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}
		// Created after savedPassengers is filled, so the adapter is built against the loaded
		// rows.
		passengerAdapter = new PassengerListAdapter(this);
		passengerListView.setAdapter(passengerAdapter);
		passengerListView.setFastScrollEnabled(true);
		passengerListView.setOnItemClickListener(itemClickListener);
		
		/* Hide the soft keyboard again. */
	    this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	 
	 } 
	 
	 @Override
	 protected Dialog onCreateDialog(int id) {
	        // Adds no dialogs of its own and defers every id to the base class.
	        return super.onCreateDialog(id);
	    }

	   
}
