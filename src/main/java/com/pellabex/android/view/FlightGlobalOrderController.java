/*
 * Gathers passenger details for an international flight order. The constructor sets the inherited
 * dateListener before onCreate runs. When extras are present, onCreate reads from them the route,
 * dates, order ids, the adult price with tax, and the outbound and return FlightGlobal objects. It
 * then builds the saving dialog, picks the row height from screen density, finds the form fields
 * and attaches one listener object per control, each given this controller. Finally it prefills
 * the phone field from the stored Config and fills the saved-passenger list from PassengerDao,
 * showing either that list or a no-data view. The public fields hold form and order state that
 * those helper objects can reach.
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
import com.pellabex.android.db.pojo.FlightGlobal;
import com.pellabex.android.db.pojo.Passenger;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票订单管理类.
 */
public class FlightGlobalOrderController extends BaseController {

	/**
	 * Starts as an empty FlightGlobal. When extras exist, onCreate replaces it with the
	 * Serializable extra, which is null if that key is absent; backFlight is handled the same way.
	 */
	public FlightGlobal goFlight = new FlightGlobal();

	public FlightGlobal backFlight = new FlightGlobal();

	public List passengers = new ArrayList();

	public String ticketOrderId = "";
	
	public String orderId = "";

	public String orderNo = "";

	/**
	 * Initial count of one passenger; nothing in this class changes it.
	 */
	public int passengerCount = 1;

	public String remark = "";

	public int selectedIndex = 0;

	/** 乘机人的证件类型 */
	public String idType = "";

	/** 乘机人的证件号码 */
	public String idNumber = "";

	/** 乘机人的出生日期 */
	public String birthday = "";

	/** 乘机人的证件有效期 */
	public String validDate = "";

	/** 乘机人的联系电话 */
	public String phone = "";

	/** 乘机人的Email */
	public String email = "";

	/** 乘机人的联系人 */
	public String contact = "";

	/** 乘机人的国籍 */
	public String nationality = "";

	/** 乘机人的性别 */
	public String sex = "";

	/**
	 * Prices are kept as decimal strings, starting at "0.0".
	 */
	public String totalPrice = "0.0";

	private String tempValue = "";

	/**
	 * Keeps "0.0" only when there are no extras. Otherwise it takes the extra's value, which is
	 * null if the key is absent.
	 */
	public String adultPriceTax = "0.0";

	public int itemHeight = 55;

	public FlightGlobalPassengerAdapter passengerAdapter = null;

	public ProgressDialog progressDialog = null;
	
	public TextView editIdText;

	/**
	 * Created while the activity object is constructed, so it is bound to that thread's looper and
	 * Runnables posted to it run there.
	 */
	final Handler handler = new Handler();

	final Runnable updateRunnable = new FlightGlobalOrderUpdateRunnable(this);

	/** 乘机人列表 */
	List passengerItems = new ArrayList();

	ListView passengerListView;

	TextView noDataView;

	/**
	 * 乘机人的选择Item Click监听.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FlightGlobalOrderPassengerItemClickListener(this);

	public Passenger passenger;

	public EditText birthdayEdit;

	public EditText validEdit;

	public EditText idEdit;

	public EditText phoneEdit;

	public EditText lastNameEdit;

	public EditText firstNameEdit;

	public RadioButton maleRadio;

	public RadioButton femaleRadio;

	/**
	 * dateListener is assigned here rather than in onCreate, so it is already set when onCreate
	 * runs.
	 */
	public FlightGlobalOrderController()
	{
		dateListener = new FlightGlobalOrderDateSetListener(this);
	}
	
	/**
	 * Adds no dialogs of its own; every id is passed to the superclass.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		return super.onCreateDialog(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.international_flight_order_layout);
		
		// 取得上一页面传回来的对象
		Bundle b = this.getIntent().getExtras();

		// Without extras, every field below keeps its initializer, such as the empty FlightGlobal
		// objects and empty strings.
		if (b != null) {
			// 航班类型 机票
			ticketType = b.getInt("ticketType");

			// 订票方式
			tripType = b.getInt("tripType");

			// 出发地代码
			fromCode = b.getString("fromCode");

			// 出发地名
			fromName = b.getString("fromName");

			// 目的地代码
			toCode = b.getString("toCode");

			// 目的地名
			toName = b.getString("toName");

			// 去程日期
			departDate = b.getString("fromDate");

			// 返程日期
			returnDate = b.getString("toDate");

			// 当前选择的订单
			orderId = b.getString("orderId");

			// Stored next to orderId; both are read as plain strings, and either is null if its
			// key is absent.
			ticketOrderId = b.getString("ticketOrderId");

			// 成人票价（含税）
			adultPriceTax = b.getString("adultPriceTax");

			goFlight = (FlightGlobal) b
					.getSerializable("flight_international_go");

			backFlight = (FlightGlobal) b
					.getSerializable("flight_international_back");
		}

		// 添加返回按钮
		bindBackImageButton();

		// 定义progressDialog
		progressDialog = new ProgressDialog(FlightGlobalOrderController.this);
		progressDialog.setIcon(R.drawable.dial_info_icon);
		progressDialog.setMessage(getString(R.string.info_save_order_now_2));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		// Hidden until a save or submit shows it.
		progressDialog.hide();

		// Screen density selects the row height: low is 50, medium is 55 and high is 83. Any other
		// density keeps the initial 55.
		if (getScreenDensity() == DisplayMetrics.DENSITY_LOW) {
			itemHeight = 50;
		} else if (getScreenDensity() == DisplayMetrics.DENSITY_MEDIUM) {
			itemHeight = 55;
		} else if (getScreenDensity() == DisplayMetrics.DENSITY_HIGH) {
			itemHeight = 83;
		}

		// The passenger list uses the framework's list id, and the no-data view below replaces it
		// when there are no rows.
		passengerListView = (ListView) this
				.findViewById(android.R.id.list); // 乘机人的选择 - List

		noDataView = (TextView) this
				.findViewById(R.id.no_data);

		Button submitButton = (Button) this
				.findViewById(R.id.btn_submit);

		Button saveButton = (Button) this
				.findViewById(R.id.btn_save);

		Button deleteButton = (Button) this
				.findViewById(R.id.btn_delete);

		Button quickButton = (Button) this
				.findViewById(R.id.btn_quick);

		ImageView buttonBirthday = (ImageView) this
				.findViewById(R.id.btn_passenger_birthday_pick);

		ImageView buttonValid = (ImageView) this
				.findViewById(R.id.btn_passenger_valid_pick);

		birthdayEdit = (EditText) this
				.findViewById(R.id.passenger_birthday);

		validEdit = (EditText) this
				.findViewById(R.id.passenger_valid);

		lastNameEdit = (EditText) this
				.findViewById(R.id.passenger_lastName);

		firstNameEdit = (EditText) this
				.findViewById(R.id.passenger_firstName);

		idEdit = (EditText) this
				.findViewById(R.id.passenger_id);
		
		editIdText = (TextView) this
		.findViewById(R.id.passenger_editid);

		phoneEdit = (EditText) this
				.findViewById(R.id.passenger_phone);

		maleRadio = (RadioButton) this
				.findViewById(R.id.passenger_sex_male);

		femaleRadio = (RadioButton) this
				.findViewById(R.id.passenger_sex_female);

		// 取得默认的联系电话
		ConfigDao cdao = new ConfigDao(getApplicationContext());
		Config config = cdao.getConfig();

		// The phone field takes the value of getUpdateTime() only when the Config exists and that
		// value is non-null and non-empty. Otherwise the text from the layout stays.
		if (config != null && config.getUpdateTime() != null
				&& !config.getUpdateTime().equals("")) {
			phoneEdit.setText(config.getUpdateTime());
		}

		quickButton.setOnClickListener(new FlightGlobalOrderQuickListener(this));

		saveButton.setOnClickListener(new FlightGlobalOrderSaveListener(this));

		deleteButton.setOnClickListener(new FlightGlobalOrderDeleteListener(this));

		buttonBirthday.setOnClickListener(new FlightGlobalOrderBirthdayPickListener(this));

		birthdayEdit.setOnClickListener(new FlightGlobalOrderBirthdayEditListener(this));

		buttonValid.setOnClickListener(new FlightGlobalOrderValidPickListener(this));

		validEdit.setOnClickListener(new FlightGlobalOrderValidEditListener(this));

		submitButton.setOnClickListener(new FlightGlobalOrderSubmitListener(this));

		// 乘机人选择列表

		// 初始化乘机人列表
		PassengerDao pdao = new PassengerDao(this);

		// Only rows matching the filter idtype='2' are loaded. A null or empty result hides the
		// list and shows noDataView instead.
		passengerItems = pdao.query("idtype='2'");

		if (passengerItems != null && passengerItems.size() > 0) {
			// 有数据
			passengerListView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);

		} else {
			// 无数据
			passengerListView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);

		}

		// passengerItems is already filled when the adapter is built with this controller.
		passengerAdapter = new FlightGlobalPassengerAdapter(this);

		passengerListView.setAdapter(passengerAdapter);

		// 快速卷动用的设定.
		passengerListView.setFastScrollEnabled(true);

		// Picking a saved passenger is handled by a listener object that was built with this
		// controller when the instance was constructed.
		passengerListView.setOnItemClickListener(itemClickListener);

		// 软键盘初始为隐藏
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	}
}
