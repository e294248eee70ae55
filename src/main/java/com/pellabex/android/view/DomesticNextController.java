/*
 * Order confirmation screen for a one-way or round-trip domestic booking. onCreate reads the
 * search and flight legs from the intent extras and prints the fare, tax and total lines. It then
 * looks up airport and airline names for the legs' codes in the local database and sums the fare
 * into totalPrice. Finally it prefills the phone field from the stored config and gives this
 * activity to the details and phone-confirm listeners. A Handler and an OrderSaveRunnable built on
 * this activity are kept as fields.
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
import com.pellabex.android.db.pojo.FlightDomestic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DomesticNextController extends BaseController {

	// UI 对象

	/** 乘机人手机号 */
	public EditText passengerPhoneField;

	/**
	 * Holds the outbound leg and then the return leg when there is one; both name lookups take
	 * their codes from it.
	 */
	private List flightList = new ArrayList();

	public FlightDomestic goFlight = new FlightDomestic();

	public FlightDomestic backFlight = new FlightDomestic();

	/**
	 * Airport code to airport name, filled from AirportDao in onCreate.
	 */
	public Map<String, String> airportNames = new HashMap<String, String>();

	/**
	 * Airline code to airline name, filled from AirlineDao in onCreate.
	 */
	private Map airlineNames = new HashMap();

	public String orderId = "";

	public String canOrderReply = "";

	/** The server's answer to the confirmed phone; empty while none came. */
	public String responseText = "";

	/** 订单总费用 */
	public String totalPrice = "0.0";

	public ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.domestic_next_layout);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras every field keeps its default, and both legs stay the empty
		// FlightDomestic objects built at field initialization.
		if (bundle != null) {
			this.ticketType = bundle.getInt("ticketType");

			this.tripType = bundle.getInt("tripType");

			this.fromCode = bundle.getString("fromCode");

			this.fromName = bundle.getString("fromName");

			this.toCode = bundle.getString("toCode");

			this.toName = bundle.getString("toName");

			this.departDate = bundle.getString("fromDate");

			this.returnDate = bundle.getString("toDate");

			this.orderId = bundle.getString("orderId");

			// 航班数据
			this.goFlight = (FlightDomestic) bundle
					.getSerializable("flight_domestic_go");
			this.backFlight = (FlightDomestic) bundle
					.getSerializable("flight_domestic_back");
		}

		bindBackImageButton();

		// Progress
		this.progressDialog = new ProgressDialog(this);
		progressDialog.setIcon(R.drawable.dial_info_icon);
		progressDialog.setMessage(this.getString(R.string.info_save_order_now));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.hide();
		// Progress

		TextView fromField = (TextView) findViewById(R.id.flight_from);
		TextView toField = (TextView) findViewById(R.id.flight_to);
		TextView tripTypeField = (TextView) findViewById(R.id.flight_arrow);
		TextView priceFlightField = (TextView) findViewById(R.id.price_1_2);
		TextView priceTaxField = (TextView) findViewById(R.id.price_2_2);
		TextView priceTotalField = (TextView) findViewById(R.id.price_3_2);

		fromField.setText(fromName);
		toField.setText(toName);
		// Trip type 1 shows one leg: the fare is the class price and the tax is airport tax plus
		// fuel surcharge. For example, fare 800, tax 50 and fuel 20 print 800.0, 70.0 and 870.0.
		if (this.tripType == 1) { // 单程
			tripTypeField.setText(R.string.info_flight_to);

			priceFlightField.setText(this.getString(R.string.RMB)
					+ Float.parseFloat(this.goFlight.getClassPrice()));
			priceTaxField.setText(this.getString(R.string.RMB)
					+ (Float.parseFloat(this.goFlight.getAirportTax()) + Float
							.parseFloat(this.goFlight.getFuelSurTax())));
			priceTotalField.setText(this.getString(R.string.RMB)
					+ (Float.parseFloat(this.goFlight.getClassPrice())
							+ Float.parseFloat(this.goFlight.getAirportTax()) + Float
							.parseFloat(this.goFlight.getFuelSurTax())));

		} else { // 往返
			tripTypeField.setText(R.string.info_flight_round);

			// For a round trip each line adds the same parts of both legs. This local total
			// shadows the totalPrice field and only feeds the display.
			float totalPrice = Float.parseFloat(this.goFlight.getClassPrice())
					+ Float.parseFloat(this.goFlight.getAirportTax())
					+ Float.parseFloat(this.goFlight.getFuelSurTax())
					+ Float.parseFloat(this.backFlight.getClassPrice())
					+ Float.parseFloat(this.backFlight.getAirportTax())
					+ Float.parseFloat(this.backFlight.getFuelSurTax());

			priceFlightField.setText(this.getString(R.string.RMB)
					+ (Float.parseFloat(this.goFlight.getClassPrice()) + Float
							.parseFloat(this.backFlight.getClassPrice())));

			priceTaxField.setText(this.getString(R.string.RMB)
					+ (Float.parseFloat(this.goFlight.getAirportTax())
							+ Float.parseFloat(this.goFlight.getFuelSurTax())
							+ Float.parseFloat(this.backFlight.getAirportTax()) + Float
							.parseFloat(this.backFlight.getFuelSurTax())));

			priceTotalField.setText(this.getString(R.string.RMB) + totalPrice);
		}

		if (this.goFlight != null) {
			flightList.add(this.goFlight);
		}

		if (this.backFlight != null) {
			flightList.add(this.backFlight);
		}

		if (flightList != null && flightList.size() > 0) {
			// The IN list opens with a fixed literal so that each code can be appended after a
			// comma. Each code goes through sqlEscapeString, which quotes it and doubles any
			// embedded quotes. Each leg adds both its boarding and its arrival point.
			String where = " code IN(" + "'TTTTT'";
			Iterator itList = flightList.iterator();
			while (itList.hasNext()) {
				FlightDomestic flightTemp = (FlightDomestic) itList.next();
				where += ", " + DatabaseUtils.sqlEscapeString(String.valueOf(flightTemp.getBoardPoint()));
				where += ", " + DatabaseUtils.sqlEscapeString(String.valueOf(flightTemp.getOffPoint()));
			}
			where += ") ";

			// Airport
			List airports = new AirportDao(this).query(where);

			// Rows are keyed by code, so a later row with the same code overwrites the earlier
			// name.
			for (Iterator iterator = airports.iterator(); iterator.hasNext();) {
				Airport airport = (Airport) iterator.next();
				airportNames.put(airport.getCode(), airport.getName());
			}
			// Airport

			// Airline
			where = " code IN(" + "'TTTTT'";
			itList = flightList.iterator();
			while (itList.hasNext()) {
				FlightDomestic flightTemp = (FlightDomestic) itList.next();
				where += ", " + DatabaseUtils.sqlEscapeString(String.valueOf(flightTemp.getCarrier()));
			}
			where += ") ";

			List airlines = new AirlineDao(this).query(where);

			for (Iterator iterator = airlines.iterator(); iterator.hasNext();) {
				Airline airline = (Airline) iterator.next();
				airlineNames.put(airline.getCode(), airline.getName());
			}
			// Airline
		}

		// 计算 总费用
		// 去程 -------- 往返共用变量
		float airFuelSurTaxFlight = Float
				.parseFloat(this.goFlight.getAirportTax())
				+ Float.parseFloat(this.goFlight.getFuelSurTax());
		float classPricePrice = Float
				.parseFloat(this.goFlight.getClassPrice());

		if (this.backFlight != null) {
			classPricePrice += Float.parseFloat(this.backFlight.getClassPrice());
			airFuelSurTaxFlight += Float
					.parseFloat(this.backFlight.getAirportTax())
					+ Float.parseFloat(this.backFlight.getFuelSurTax());
		}
		// 往返

		String FCost = "";
		// Appending the float to an empty string gives its decimal text, which is parsed back just
		// below.
		FCost += (classPricePrice + airFuelSurTaxFlight);

		float f1 = Float.parseFloat(this.totalPrice);
		float f2 = Float.parseFloat(FCost);
		// totalPrice starts at "0.0", so afterwards it holds the summed cost, for example 870.0
		// for the one-way case above.
		this.totalPrice = "" + (f1 + f2);
		// 计算 总费用

		Button submitBtn = (Button) findViewById(R.id.btn_submit); // 提交表单
		Button moreBtn = (Button) findViewById(R.id.btn_more);

		// Form
		this.passengerPhoneField = (EditText) findViewById(R.id.passenger_phone); // 乘机人手机号

		// 获取上次保存的配置信息
		/* start */
		Config config = new ConfigDao(getApplicationContext()).getConfig();
		// The stored config's update-time value fills the phone field only when it is non-null and
		// non-empty.
		if (config != null) {
			if (config.getUpdateTime() != null) {
				if (!config.getUpdateTime().equals("")) {
					this.passengerPhoneField.setText(config.getUpdateTime());
				}
			}
		}
		/* end */

		moreBtn.setOnClickListener(new OrderDetailsClickListener(this));

		submitBtn
				.setOnClickListener(new PhoneConfirmClickListener(this));

		// Keeps the soft keyboard hidden when the screen opens, even though the phone field can
		// take focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	/**
	 * The Handler binds to the looper of the thread that constructs the activity. refreshTask is
	 * an OrderSaveRunnable built around this activity.
	 */
	final Handler handler = new Handler();
	final Runnable refreshTask = new OrderSaveRunnable(this);
}
