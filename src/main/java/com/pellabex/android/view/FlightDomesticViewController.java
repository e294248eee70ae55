/*
 * Shows a domestic flight, one leg or two when tripType is 2, either as a fresh search result or
 * as a saved order. onCreate reads the search values and serialized legs from the intent extras;
 * when an orderId extra is present it reloads them from the stored order instead, picks the action
 * button by order status and fills an order header. It then looks up airport and airline names in
 * two batch queries, fills the outbound panel and, for round trips, the return panel, and sums the
 * fares into totalPrice. Saved orders show passenger data; fresh results show the other-price
 * panels, while loadData starts OtherPriceLoadThread and a Handler with two Runnable tasks is held
 * for UI updates.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.dao.AirportDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.db.pojo.Airport;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.PassengerInfo;
import com.pellabex.android.db.pojo.Search;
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

public class FlightDomesticViewController
	extends BaseController
{

	/**
	 * Legs whose airport and carrier codes feed the name lookups in onCreate; holds the outbound
	 * leg and, when present, the return leg.
	 */
	private List			flights    = new ArrayList();
	public FlightDomestic	goFlight	= new FlightDomestic();
	public FlightDomestic	backFlight	= new FlightDomestic();
	/**
	 * Airport code to display name, filled from one IN query over every leg's board and off
	 * points; a code with no matching row has no entry, so get() gives null for that label.
	 */
	public Map<String, String>	airportNames	= new HashMap<String, String>();
	/**
	 * Carrier code to airline name, filled the same way from one IN query over the carrier codes.
	 */
	private Map<String, String>	airlineNames	= new HashMap<String, String>();
	public List goOtherPrices = null;
	public List backOtherPrices = null;

	/**
	 * Fare plus airport tax plus fuel surcharge over the shown legs, e.g. 800 + 50 + 110 outbound
	 * and 700 + 50 + 110 return gives 1810.0; it stays 0.0 for flag "1" orders, whose branches
	 * skip the addition.
	 */
	float totalPrice = 0.0f;

	/** The per-person total; found before the other-price rows, which reuse the id price. */
	TextView priceTextView;

	public String orderId = "";
	public String canOrderReply = "";
	public String goFlightNo = "";
	public String backFlightNo = "";
	public int otherPriceLeg = 1;
	public String yClassPrice = "";

	/**
	 * Medium-density default; for fresh results onCreate sets 40 for low, 45 for medium and 50 for
	 * high density, and any other density keeps 45.
	 */
	public int otherPriceLimit = 45;

	private ImageView goOtherPriceIcon =  null;
	private ImageView goOtherPriceDivLine =  null;
	private LinearLayout goOtherPriceWrap =  null;
	public ImageView goOtherPriceLine =  null;
	public ListView goOtherPriceList =  null;
	private TextView goOtherPriceTitle =  null;

	/**
	 * The back-panel views are only looked up for round trips, so they stay null otherwise, and
	 * that null decides whether the back listeners are attached at the end of onCreate.
	 */
	private ImageView backOtherPriceIcon =  null;
	private ImageView backOtherPriceDivLine =  null;
	private LinearLayout backOtherPriceWrap =  null;
	public ImageView backOtherPriceLine =  null;
	public ListView backOtherPriceList =  null;
	private TextView backOtherPriceTitle =  null;

	/**
	 * Built in onCreate, hidden right away and left cancelable.
	 */
	public ProgressDialog progressDialog = null;

	/**
	 * A no-argument Handler binds to the looper of the thread that constructs this object.
	 */
	final Handler handler = new Handler();

	final Runnable showDialogTask = new ShowDialogTask(this);

	final Runnable updateViewTask = new UpdateViewTask(this);

	AdapterView.OnItemClickListener goOtherPriceItemClickListener = new GoOtherPriceItemClickListener(this);

	AdapterView.OnItemClickListener backOtherPriceItemClickListener = new BackOtherPriceItemClickListener(this);

	/**
	 * Returns at once; the work runs on a new thread that is handed this controller.
	 */
	protected final void loadData()
	{
		new OtherPriceLoadThread(this).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.domestic_flight_view_layout);

        // For a fresh result these extras supply the search and both legs; in order mode most of
        // them are overwritten from the stored order below.
        Bundle bundle = this.getIntent().getExtras();

		this.ticketType = bundle.getInt("ticketType");
		this.tripType = bundle.getInt("tripType");
		this.fromCode = bundle.getString("fromCode");
		this.fromName = bundle.getString("fromName");
		this.toCode = bundle.getString("toCode");
		this.toName = bundle.getString("toName");
		this.departDate = bundle.getString("fromDate");
		this.returnDate = bundle.getString("toDate");

		this.goFlight = ((FlightDomestic)bundle.getSerializable("flight_domestic_go"));
		this.backFlight = ((FlightDomestic)bundle.getSerializable("flight_domestic_back"));

		this.bindBackImageButton();

		TextView titleTextView = (TextView)findViewById(R.id.title);
		Button btn = (Button)findViewById(R.id.btn_order);

		Dingdan dingdan = null;
		// A non-empty orderId switches the screen to order mode, where values come from the saved
		// order instead of the extras.
		this.orderId = bundle.getString("orderId");
		if ((this.orderId != null) && (!(this.orderId.equals(""))))
		{
			dingdan = new DingdanDao(this).findByOrderId(this.orderId);

			Search search = null;
			try {
				// A null search or leg, or any exception while deserializing, returns from
				// onCreate early, before the dialog, the name lookups and the flight panels are
				// set up.
				search = (Search)ObjectSerializer.deserialize(dingdan.getSearch());
				if(search==null) return;

				titleTextView.setText("国内机票订单");

				this.ticketType = Integer.parseInt(search.getTicketType());
				this.tripType = Integer.parseInt(search.getTripType());
				this.fromCode = search.getFromCode();
				this.fromName = search.getFromName();
				this.toCode = search.getToCode();
				this.toName = search.getToName();
				this.departDate = search.getFromDate();
				this.returnDate = search.getToDate();

				this.goFlight = ((FlightDomestic)ObjectSerializer.deserialize(dingdan.getGo()));
				if(this.goFlight==null) return;
				// The return leg is only deserialized for trip type "2"; otherwise backFlight
				// keeps the value read from the extras.
				if(search.getTripType().equals("2")){
					this.backFlight = ((FlightDomestic)ObjectSerializer.deserialize(dingdan.getBack()));
					if(this.backFlight==null) return;
				}
			} catch (Exception e){
				return;
			}


			// Both dates are taken at day precision, so d1 >= d2 means the departure is today or
			// later.
			Date d1 = DateUtils.parseDate(this.departDate, "yyyy-MM-dd");
			Date d2 = DateUtils.getToday("yyyy-MM-dd");


			// The first matching branch wins; "0A" only counts while the departure is not past, so
			// a past "0A" falls through to the later checks.
			if(dingdan.getStatus().equals("0A") && d1.getTime()>=d2.getTime()){
				// INVISIBLE keeps the button's layout space, unlike GONE in the next branch.
				btn.setVisibility(View.INVISIBLE);
				btn.setText(getString(R.string.info_pay_now));
				btn.setOnClickListener(new PhoneCallClickListener(this));
			} else if (dingdan.getStatus().equals("00") || dingdan.getStatus().equals("01") || dingdan.getStatus().equals("02") || dingdan.getStatus().equals("03") || dingdan.getStatus().equals("04")){
				btn.setVisibility(View.GONE);
			} else if (dingdan.getStatus().equals("09")) {
				btn.setVisibility(View.INVISIBLE);
				btn.setText(getString(R.string.info_contact));
				btn.setOnClickListener(new PhoneCallClickListener(this));
			} else 	if(BookingUtil.getStatusText(dingdan.getStatus(), search.getFromDate()).equals("已取消")) {
				btn.setText(getString(R.string.info_rebook));
				btn.setOnClickListener(new RebookClickListener(this));
			} else {
				btn.setVisibility(View.INVISIBLE);
				btn.setText(getString(R.string.info_pay_now));
				btn.setOnClickListener(new PhoneCallClickListener(this));
				// The status is rewritten on this loaded object, so the header below shows the
				// text for "0A".
				dingdan.setStatus("0A");
			}

			LinearLayout headerLayout = (LinearLayout)findViewById(R.id.flight_view_header);
			TextView orderNoText = (TextView)findViewById(R.id.dingdan_no);
			TextView orderStatusText = (TextView)findViewById(R.id.flight_status);
			orderNoText.setText(dingdan.getOrderId());
			orderStatusText.setText(BookingUtil.getStatusText(dingdan.getStatus(), this.departDate));
			headerLayout.setVisibility(View.VISIBLE);

		} else {
			titleTextView.setText("航班详情");

			// Fresh results get a booking action instead of an order action.
			btn.setOnClickListener(new BookClickListener(this));
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setIcon(R.drawable.dial_info_icon);
		progressDialog.setMessage(getString(R.string.loading_message));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.hide();

		// Null legs are skipped, so the lookups only query legs that are present.
		if(goFlight!=null)flights.add(goFlight);
		if(backFlight!=null)flights.add(backFlight);
		if(flights!=null&&flights.size()>0){
			// 'TTTTT' is a placeholder first entry so every code can be appended with a leading comma
			String sql1 = " code IN('TTTTT'";
			for(Iterator i=flights.iterator(); i.hasNext();) {
				FlightDomestic flight = (FlightDomestic)i.next();
				// Each leg adds its board and off codes with single quotes doubled; legs XXX to
				// YYY give " code IN('TTTTT', 'XXX', 'YYY') ".
				sql1 += ", '"+String.valueOf(flight.getBoardPoint()).replace("'", "''")+"', '"+String.valueOf(flight.getOffPoint()).replace("'", "''")+"'";
			}
			sql1 += ") ";
			List listAirport = new AirportDao(this).query(sql1);
			for(Iterator it =  listAirport.iterator(); it.hasNext();)
			{
				Airport airport = (Airport)it.next();
				this.airportNames.put(airport.getCode(), airport.getName());
			}

			String sql2 = " code IN('TTTTT'";
			for(Iterator i=flights.iterator(); i.hasNext();) {
				FlightDomestic flight = (FlightDomestic)i.next();
				// A carrier shared by both legs appears twice, which an IN list accepts.
				sql2 += ", '"+String.valueOf(flight.getCarrier()).replace("'", "''")+"'";
			}
			sql2 += ") ";
			List listAirline = new AirlineDao(this).query(sql2);
			for(Iterator it =  listAirline.iterator(); it.hasNext();)
			{
				Airline airline = (Airline)it.next();
				this.airlineNames.put(airline.getCode(), airline.getName());
			}
		}

		TextView goContentDate = (TextView)findViewById(R.id.go_content_date);
		ImageView goAirlineLogo = (ImageView)findViewById(R.id.go_airline_logo);
		TextView goAirlineName = (TextView)findViewById(R.id.go_airline_name);
		TextView goFlightNumber = (TextView)findViewById(R.id.go_flightNumber);
		TextView goFlightCity1 = (TextView)findViewById(R.id.go_city_name_1);
		TextView goFlightTime1 = (TextView)findViewById(R.id.go_time_1);
		TextView goAirport1 = (TextView)findViewById(R.id.go_airport_1);
		TextView goFlightCity2 = (TextView)findViewById(R.id.go_city_name_2);
		TextView goFlightTime2 = (TextView)findViewById(R.id.go_time_2);
		TextView goAirport2 = (TextView)findViewById(R.id.go_airport_2);
		TextView goPrice = (TextView)findViewById(R.id.go_price);
		TextView goFee = (TextView)findViewById(R.id.go_fee);
		TextView goPriceTotal = (TextView)findViewById(R.id.go_price_total);
		TextView goClass = (TextView)findViewById(R.id.go_class);
		TextView goTpm = (TextView)findViewById(R.id.go_tpm);
		this.goOtherPriceIcon  = (ImageView)findViewById(R.id.go_other_price);
		this.goOtherPriceDivLine = (ImageView)findViewById(R.id.go_other_price_div_line);
		this.goOtherPriceWrap = (LinearLayout)findViewById(R.id.go_other_price_wrap);
		this.goOtherPriceLine  = (ImageView)findViewById(R.id.go_other_price_line);
		this.goOtherPriceList = (ListView)findViewById(R.id.go_other_price_list);
		this.goOtherPriceTitle = (TextView)findViewById(R.id.go_other_price_title);
		TextView goClause = (TextView)findViewById(R.id.go_clause);

		goContentDate.setText(this.departDate);
		// Builds a drawable name such as "al_xy" from carrier "XY"; getIdentifier returns 0 when
		// no such drawable exists, and a 0 resource clears the background.
		goAirlineLogo.setBackgroundResource(getResources().getIdentifier("al_" + goFlight.getCarrier().toLowerCase(), "drawable", "com.pellabex.android"));
		goAirlineName.setText(this.airlineNames.get(goFlight.getCarrier()));
		goFlightNumber.setText(goFlight.getCarrier() + goFlight.getFlightNo());
		goFlightCity1.setText(this.fromName);
		goFlightTime1.setText(goFlight.getDepartureTime());
		goAirport1.setText(this.airportNames.get(goFlight.getBoardPoint()));
		goFlightCity2.setText(this.toName);
		goFlightTime2.setText(goFlight.getArrivalTime());
		goAirport2.setText(this.airportNames.get(goFlight.getOffPoint()));
		// Orders with flag "1" blank the fare fields, put "-" in the clause field and skip adding
		// to totalPrice.
		if(dingdan!=null&&dingdan.getFlag().equals("1")){
			goPrice.setText("");
			goFee.setText("");
			goPriceTotal.setText("");
			goClass.setText("");
			goTpm.setText("");
			goClause.setText("-");
		} else{
			goPrice.setText(getString(R.string.RMB) + goFlight.getClassPrice());
			goFee.setText(getString(R.string.RMB) + goFlight.getAirportTax() + " / " + getString(R.string.RMB) + goFlight.getFuelSurTax());
			// The three strings are parsed as floats and the sum is appended as a float, so "800",
			// "50" and "110" show as 960.0 after the currency string.
			goPriceTotal.setText(getString(R.string.RMB) + (Float.parseFloat(goFlight.getClassPrice())+Float.parseFloat(goFlight.getAirportTax())+Float.parseFloat(goFlight.getFuelSurTax())));
			goClass.setText(BookingUtil.getClassName(goFlight.getClassCode()) + "（" + goFlight.getClassCode() + "）");
			goTpm.setText(goFlight.getTPM());
			// The clause text is only set when the clause value is non-null; otherwise the
			// layout's own text stays.
			if(goFlight.getClassIsTransformClause()!=null)goClause.setText("退改签条款请致电查询");

			totalPrice = (Float.parseFloat(goFlight.getClassPrice())+Float.parseFloat(goFlight.getAirportTax())+Float.parseFloat(goFlight.getFuelSurTax()));
		}

		if(this.tripType==2){
			RelativeLayout backContent = (RelativeLayout)findViewById(R.id.back_content);
			LinearLayout backHeader = (LinearLayout)findViewById(R.id.back_content_header);
			LinearLayout backPlace_1 = (LinearLayout)findViewById(R.id.back_content_place1);
			LinearLayout backPlace_2 = (LinearLayout)findViewById(R.id.back_content_place2);
			backHeader.setVisibility(View.VISIBLE);
			backPlace_1.setVisibility(View.VISIBLE);
			backPlace_2.setVisibility(View.VISIBLE);
			TextView backContentDate = (TextView)findViewById(R.id.back_content_date);
			ImageView backAirlineLogo = (ImageView)findViewById(R.id.back_airline_logo);
			TextView backAirlineName = (TextView)findViewById(R.id.back_airline_name);
			TextView backFlightNumber = (TextView)findViewById(R.id.back_flightNumber);
			TextView backFlightCity1 = (TextView)findViewById(R.id.back_city_name_1);
			TextView backFlightTime1 = (TextView)findViewById(R.id.back_time_1);
			TextView backAirport1 = (TextView)findViewById(R.id.back_airport_1);
			TextView backFlightCity2 = (TextView)findViewById(R.id.back_city_name_2);
			TextView backFlightTime2 = (TextView)findViewById(R.id.back_time_2);
			TextView backAirport2 = (TextView)findViewById(R.id.back_airport_2);
			TextView backPrice = (TextView)findViewById(R.id.back_price);
			TextView backFee = (TextView)findViewById(R.id.back_fee);
			TextView backPriceTotal = (TextView)findViewById(R.id.back_price_total);
			TextView backClass = (TextView)findViewById(R.id.back_class);
			TextView backTpm = (TextView)findViewById(R.id.back_tpm);
			this.backOtherPriceIcon  = (ImageView)findViewById(R.id.back_other_price);
			this.backOtherPriceDivLine = (ImageView)findViewById(R.id.back_other_price_div_line);
			this.backOtherPriceWrap = (LinearLayout)findViewById(R.id.back_other_price_wrap);
			this.backOtherPriceLine  = (ImageView)findViewById(R.id.back_other_price_line);
			this.backOtherPriceList = (ListView)findViewById(R.id.back_other_price_list);
			this.backOtherPriceTitle = (TextView)findViewById(R.id.back_other_price_title);
			TextView backClause = (TextView)findViewById(R.id.back_clause);

			backContentDate.setText(this.returnDate);
			backAirlineLogo.setBackgroundResource(getResources().getIdentifier("al_" + backFlight.getCarrier().toLowerCase(), "drawable", "com.pellabex.android"));
			backAirlineName.setText(this.airlineNames.get(backFlight.getCarrier()));
			backFlightNumber.setText(backFlight.getCarrier() + backFlight.getFlightNo());
			// The return leg departs from the destination city and arrives at the origin, so the
			// two city names are swapped.
			backFlightCity1.setText(this.toName);
			backFlightTime1.setText(backFlight.getDepartureTime());
			backAirport1.setText(this.airportNames.get(backFlight.getBoardPoint()));
			backFlightCity2.setText(this.fromName);
			backFlightTime2.setText(backFlight.getArrivalTime());
			backAirport2.setText(this.airportNames.get(backFlight.getOffPoint()));
			if(dingdan!=null&&dingdan.getFlag().equals("1")){
				backPrice.setText("");
				backFee.setText("");
				backPriceTotal.setText("");
				backClass.setText("");
				backTpm.setText("");
				backClause.setText("-");
			} else{
				backPrice.setText(getString(R.string.RMB) + backFlight.getClassPrice());
				backFee.setText(getString(R.string.RMB) + backFlight.getAirportTax() + " / " + getString(R.string.RMB)  + backFlight.getFuelSurTax());
				backPriceTotal.setText(getString(R.string.RMB) + (Float.parseFloat(backFlight.getClassPrice())+Float.parseFloat(backFlight.getAirportTax())+Float.parseFloat(backFlight.getFuelSurTax())));
				backClass.setText(BookingUtil.getClassName(backFlight.getClassCode()) + "（" + backFlight.getClassCode() + "）");
				backTpm.setText(backFlight.getTPM());
				if(backFlight.getClassIsTransformClause()!=null)backClause.setText("退改签条款请致电查询");

				// Adds the return leg's fare, tax and surcharge to the outbound sum.
				totalPrice = totalPrice+Float.parseFloat(backFlight.getClassPrice())+Float.parseFloat(backFlight.getAirportTax())+Float.parseFloat(backFlight.getFuelSurTax());
			}

			backContent.setVisibility(View.VISIBLE);
		}


		priceTextView = (TextView)findViewById(R.id.price);
		if(dingdan!=null){
			if(dingdan.getFlag().equals("1")){
				// Flag "1" orders show the stored price without the per-person suffix and render
				// the order description as HTML under a bold passenger label.
				priceTextView.setText(getString(R.string.RMB) + dingdan.getPrice());

				TextView passengerText = (TextView)findViewById(R.id.passenger_text);
				passengerText.setText(Html.fromHtml("<b>乘机人</b>：<br>"+dingdan.getDescription()));
				passengerText.setVisibility(View.VISIBLE);
			} else{
				// Other orders show the stored price with the per-person suffix.
				String totalPriceText = dingdan.getPrice();
				priceTextView.setText(getString(R.string.RMB) + totalPriceText+getString(R.string.each));

				LinearLayout passengerList = (LinearLayout)findViewById(R.id.passenger_list);
				// A null or empty parse result leaves the passenger list hidden.
				List passengerInfoList = PassengerListParser.parsePassengers(dingdan.getData());

				if ((passengerInfoList != null) && (passengerInfoList.size() > 0))
				{
					int i = 0;
					for(Iterator it =  passengerInfoList.iterator(); it.hasNext();)
					{
						// i is incremented before use, so rows are numbered from 1, with an
						// ideographic space (U+3000) before the name.
						i++;
						PassengerInfo passengerinfo = (PassengerInfo)it.next();
						View view = getLayoutInflater().inflate(R.layout.i_view_passenger_list_item, null);
						TextView textName = (TextView)view.findViewById(R.id.name);
						TextView textPrice = (TextView)view.findViewById(R.id.price);
						TextView textTax = (TextView)view.findViewById(R.id.tax);
						TextView textTotal = (TextView)view.findViewById(R.id.total);

						textName.setText(i + "\u3000" + passengerinfo.getName());
						textPrice.setText(getString(R.string.RMB) + passengerinfo.getPrice());
						textTax.setText(getString(R.string.RMB) + passengerinfo.getTax());
						textTotal.setText(getString(R.string.RMB) + passengerinfo.getTotal());

						passengerList.addView(view);
					}
					passengerList.setVisibility(View.VISIBLE);
				}
			}
		} else{
			// Only fresh results reach this density check, so order mode always keeps the default
			// limit.
			if(this.getScreenDensity()==DisplayMetrics.DENSITY_LOW){
				this.otherPriceLimit = 40;
			} else if(this.getScreenDensity()==DisplayMetrics.DENSITY_MEDIUM){
				this.otherPriceLimit = 45;
			} else if(this.getScreenDensity()==DisplayMetrics.DENSITY_HIGH){
				this.otherPriceLimit = 50;
			}

			// Prints the float sum directly, e.g. 960.0, followed by the per-person suffix.
			priceTextView.setText(getString(R.string.RMB) + totalPrice+getString(R.string.each));

			// The other-price panels are made visible only for fresh results.
			this.goOtherPriceDivLine.setVisibility(View.VISIBLE);
			this.goOtherPriceWrap.setVisibility(View.VISIBLE);

			if(this.tripType==2){
				this.backOtherPriceDivLine.setVisibility(View.VISIBLE);
				this.backOtherPriceWrap.setVisibility(View.VISIBLE);
			}
		}

		// The go icon is always looked up, so these listeners are attached whenever the layout has
		// the view, even in order mode where the panels stay hidden.
		if(this.goOtherPriceIcon!=null){
			this.goOtherPriceIcon.setOnClickListener(new GoOtherPriceClickListener(this));
			this.goOtherPriceTitle.setOnClickListener(new GoOtherPriceTitleClickListener(this));
		}

		// The back icon is only found for round trips, so these listeners are attached only then.
		if(this.backOtherPriceIcon!=null){
			this.backOtherPriceIcon.setOnClickListener(new BackOtherPriceClickListener(this));
			this.backOtherPriceTitle.setOnClickListener(new BackOtherPriceTitleClickListener(this));
		}
	}

}
