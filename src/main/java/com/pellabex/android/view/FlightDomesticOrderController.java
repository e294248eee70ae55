/*
 * Passenger entry screen for a domestic flight order. onCreate reads the search, order id and
 * flight legs from the intent extras. It then builds the form and progress dialog, prefills the
 * phone from the stored config and attaches listeners that each receive this activity.
 * refreshPassengers fills the list with saved passengers of ID type 1, and clearForm resets the
 * entry fields. In this class, apart from the extras and the form views, the other public fields
 * keep their starting values.
 */
package com.pellabex.android.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.Passenger;

import java.util.ArrayList;
import java.util.List;

public class FlightDomesticOrderController extends BaseController {

	public EditText birthdayField;

	public EditText nameField;

	public EditText idField;

	public TextView editIdLabel;

	public EditText phoneField;

	ListView passengerList;

	TextView emptyView;

	public Passenger currentPassenger;

	public FlightDomestic goFlight = new FlightDomestic();

	public FlightDomestic backFlight = new FlightDomestic();

	public List<Passenger> passengers = new ArrayList<Passenger>();

	public String orderId = "";

	public String orderTime = "";

	public String flightItems = "";

	public String linkerName = "";

	public String linkerMobile = "";

	public int pendingCount = 0;

	public String orderInfo = "";

	public String orderResult = "";

	public String totalPrice = "0.0";

	public String noteText = "";

	/** The ";"-joined passenger fields PassengerOrderSubmitThread sends, and the server's answer. */
	public String passengerNames = "", passengerBirthdays = "", passengerCardNos = "", passengerPhones = "", responseText = "";

	/**
	 * Row height in dp for the passenger list, chosen in onCreate by screen density: 50 for low,
	 * 55 for medium and 83 for high. Any other density keeps 55.
	 */
	public int itemHeightDp = 55;

	public DomesticPassengerListAdapter passengerAdapter = null;

	public ProgressDialog progressDialog = null;

	/**
	 * Runs before onCreate, so the inherited dateListener is already a DomesticBirthdaySetListener
	 * before any birthday picker can open.
	 */
	public FlightDomesticOrderController() {
		dateListener = new DomesticBirthdaySetListener(this);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.domestic_flight_order_layout);

		Bundle bundle = this.getIntent().getExtras();
		// Without extras the legs keep their empty FlightDomestic defaults and orderId stays
		// empty.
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

		// List item height by screen density
		if (this.getScreenDensity() == DisplayMetrics.DENSITY_LOW) {
			this.itemHeightDp = 50;
		} else if (this.getScreenDensity() == DisplayMetrics.DENSITY_MEDIUM) {
			this.itemHeightDp = 55;
		} else if (this.getScreenDensity() == DisplayMetrics.DENSITY_HIGH) {
			this.itemHeightDp = 83;
		}

		// Form
		// Controls
		this.passengerList = (ListView) this.findViewById(android.R.id.list);
		this.emptyView = (TextView) findViewById(R.id.no_data);

		Button submitBtn = (Button) findViewById(R.id.btn_submit);
		Button saveBtn = (Button) findViewById(R.id.btn_save);
		Button deleteBtn = (Button) findViewById(R.id.btn_delete);
		Button quickBtn = (Button) findViewById(R.id.btn_quick);
		ImageView birthdayPickBtn = (ImageView) findViewById(R.id.btn_passenger_birthday_pick);

		this.birthdayField = (EditText) findViewById(R.id.passenger_birthday);
		this.nameField = (EditText) findViewById(R.id.passenger_name);
		this.idField = (EditText) findViewById(R.id.passenger_id);
		this.editIdLabel = (TextView) findViewById(R.id.passenger_editid);
		this.phoneField = (EditText) findViewById(R.id.passenger_phone);

		/* 获取上次保存的配置信息 start */
		Config config = new ConfigDao(getApplicationContext()).getConfig();
		// The stored config's update-time value fills the phone field only when it is non-null and
		// non-empty.
		if (config != null) {
			if (config.getUpdateTime() != null) {
				if (!config.getUpdateTime().equals("")) {
					this.phoneField.setText(config.getUpdateTime());
				}
			}
		}
		/* 获取上次保存的配置信息 end */

		// Controls
		// Listeners
		quickBtn.setOnClickListener(new QuickFillClickListener(this));

		saveBtn.setOnClickListener(new DomesticSaveClickListener(this));

		deleteBtn.setOnClickListener(new DomesticDeleteClickListener(this));

		// The picker icon and the birthday field both open the picker, each through its own
		// listener instance.
		birthdayPickBtn.setOnClickListener(new BirthdayPickClickListener(this));

		this.birthdayField.setOnClickListener(new BirthdayPickClickListener(this));

		submitBtn.setOnClickListener(new DomesticSubmitClickListener(this));

		// Listeners
		// Form

		refreshPassengers();

		this.passengerList.setFastScrollEnabled(true);

		this.passengerList.setOnItemClickListener(this.itemClickListener);

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 软键盘默认不显示
	}

	/**
	 * (Re)loads the saved ID-card passengers into the list; save and delete call it again.
	 */
	final void refreshPassengers() {
		// Each call queries again and sets a new adapter, so the list shows the current saved
		// rows; only rows with idtype '1' are read.
		this.selectedPassengers = new PassengerDao(this).query("idtype='1'");

		// 记录表信息为空 提示
		if (selectedPassengers != null && selectedPassengers.size() > 0) {
			this.passengerList.setVisibility(ListView.VISIBLE);
			this.emptyView.setVisibility(TextView.GONE);
		} else {
			this.passengerList.setVisibility(ListView.GONE);
			this.emptyView.setVisibility(TextView.VISIBLE);
		}

		this.passengerAdapter = new DomesticPassengerListAdapter(this);
		this.passengerList.setAdapter(this.passengerAdapter);
	}

	/** Empties the form for a new passenger. */
	final void clearForm() {
		// Clears currentPassenger and blanks the label and the three entry fields; the phone field
		// keeps its value.
		this.currentPassenger = null;
		this.editIdLabel.setText("");
		this.nameField.setText("");
		this.idField.setText("");
		this.birthdayField.setText("");
	}

	private AdapterView.OnItemClickListener itemClickListener = new PassengerItemClickListener(
			this);

	/**
	 * Starts empty; each refreshPassengers call replaces it with the new query result.
	 */
	List<Passenger> selectedPassengers = new ArrayList<Passenger>();

	// refresh
	final Handler handler = new Handler();

	final Runnable refreshTask = new RefreshOrderRunnable(this);
	// refresh
}
