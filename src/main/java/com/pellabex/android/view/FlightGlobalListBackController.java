/*
 * Shows the international flight list for the return leg of a round trip, once the outbound flight
 * is chosen. onCreate copies the route, dates, types and the chosen outbound FlightGlobal from the
 * launching Intent's extras. It then wires the list, the buttons and one listener object per
 * control, each handed this controller. Last, it shows the loading dialog and calls loadFlights,
 * which starts a background load thread. A date picked elsewhere comes back through
 * onActivityResult, which updates the header text, shows the dialog again and reloads. The public
 * fields can be reached by the helper objects that hold this controller.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.FlightGlobal;
import com.pellabex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国际机票查询列表类. 往返时选择返程列表
 */
public class FlightGlobalListBackController extends BaseController {

	/** 航班列表 */
	public List flights = new ArrayList();

	/** 去程航班 */
	public FlightGlobal goFlight = new FlightGlobal();
	private FlightDomestic domesticFlight = new FlightDomestic();

	/** 航班列表控件 */
	private ListView ticketList = null;

	/** adapter */
	public FlightGlobalListBackAdapter adapter = null;

	/** 列表项 */
	private List items = null;

	// 排序相关内容 Start -------------------------
	public Map priceMap = new HashMap();

	public Map timeMap = new HashMap();

	/**
	 * Sort-key codes, price 1 and time 2, kept as mutable instance ints rather than constants.
	 */
	public int sortByPrice = 1;

	public int sortByTime = 2;
	// 排序相关内容 End -------------------------

	// 选择日期的查询模式
	int pickMode = 1;

	// 信息文字内容
	public TextView infoText = null;

	public TextView infoLabel = null;

	public Button sortPriceButton = null;

	public Button sortTimeButton = null;

	// 前缀文字处理
	public String departPrefix = "";

	public String returnPrefix = "";
	// 前缀文字处理 END

	public ProgressDialog loadingDialog = null;
	
	/**
	 * Copy of tripType taken in onCreate right after the extras are read.
	 */
	int tripTypeCopy = 0;


	// ---------------------------------------------------
	// 线程处理分割线
	// ---------------------------------------------------
	final Handler handler = new Handler();

	/**
	 * 加载完成后刷新列表的Runnable.
	 */
	final Runnable updateRunnable = new FlightGlobalListBackUpdateRunnable(this);

	/**
	 * 加载国际航班数据.
	 */
	protected final void loadFlights() {

		// 开启访问线程
		FlightGlobalListBackLoadThread t = new FlightGlobalListBackLoadThread(this);
		// Each call starts a fresh thread, so the load runs off the UI thread, and each call in
		// quick succession starts its own load.
		t.start();

	}

	/**
	 * Built when the instance is constructed, before onCreate runs, and attached to the list near
	 * the end of onCreate.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new FlightGlobalListBackItemClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result Intent, or no selectDate extra in it, nothing changes and no reload
		// starts.
		if (data != null) {
			String nDate = data.getStringExtra("selectDate");

			if (nDate != null) {

				// A tripType of 1 takes the picked date as the departure date. Any other trip type
				// goes to the return branch, which acts only while pickMode is 2, the value
				// onCreate sets.
				if (tripType == 1) {
					departDate = nDate;

					if (departDate != null && !departDate.equals("")
							&& !returnDate.equals("")) {
						Date dDate = DateUtils.parse(departDate,
								"yyyy-MM-dd");
						Date rDate = DateUtils.parse(returnDate,
								"yyyy-MM-dd");
						long departl = dDate.getTime();
						long returnl = rDate.getTime();
					}
					departDate = nDate;
					infoText.setText(departPrefix + departDate + " "
							+ fromName);
					// The dialog is shown before loadFlights so it covers the list while the
					// thread runs.
					loadingDialog.show();
					// 选择日期，重新加载Flight
					loadFlights();
				} else {
					if (pickMode == 2) {

						// Only a strictly later departure is refused. A return on the same day as
						// the departure passes. One a day earlier shows error_pre_day_2 and
						// returns before returnDate, the header or the list change. An empty
						// departDate or picked date skips the check.
						if (departDate != null && !departDate.equals("")
								&& !nDate.equals("")) {

							Date dDate = DateUtils.parse(departDate,
									"yyyy-MM-dd");
							Date rDate = DateUtils.parse(nDate,
									"yyyy-MM-dd");
							long departl = dDate.getTime();
							long returnl = rDate.getTime();
							if (departl > returnl) {
								
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.error_pre_day_2),
										Toast.LENGTH_LONG).show();
								return;
							}
						}
						returnDate = nDate;

						infoText.setText(returnPrefix + returnDate + " "
								+ toName);
						loadingDialog.show();
						// 选择日期，重新加载Flight
						loadFlights();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.global_flight_list_layout);

		// 判断此时网络状况是否可行.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.info_network_exceptional),
					Toast.LENGTH_LONG).show();
		}

		// getExtras is not null-checked, so this screen must be started with an Intent that
		// carries extras.
		Bundle b = this.getIntent().getExtras();

		// 向下访问的航班类型 机票
		ticketType = b.getInt("ticketType");

		// 订票方式
		tripType = b.getInt("tripType");

		// 出发地
		fromCode = b.getString("fromCode");
		fromName = b.getString("fromName");

		// 目的地
		toCode = b.getString("toCode");
		toName = b.getString("toName");

		// 去程时间
		departDate = b.getString("fromDate");

		// 返程时间
		returnDate = b.getString("toDate");

		// 添加返回按钮
		bindBackImageButton();

		// Replaces the empty default with the outbound flight from the extras; the cast requires
		// that extra to be a FlightGlobal.
		goFlight = (FlightGlobal) b.getSerializable("flight_international_go");
		
		loadingDialog = new ProgressDialog(FlightGlobalListBackController.this);
		loadingDialog.setIcon(R.drawable.dial_info_icon);
		loadingDialog.setMessage(getString(R.string.info_flight_search_back));
		loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadingDialog.setCancelable(true);
		// Kept hidden here; it is shown just before each load.
		loadingDialog.hide();
		
		
		// Fixes this screen to return-date picking, so when tripType is not 1, onActivityResult's
		// second branch handles picked dates.
		pickMode = 2;
		tripTypeCopy = tripType;

		adapter = new FlightGlobalListBackAdapter(this);

		ticketList = (ListView) findViewById(R.id.ticket_list);

		ticketList.setFocusableInTouchMode(true);
		ticketList.requestFocus();
		ticketList.setAdapter(adapter);

		infoText = (TextView) this.findViewById(R.id.ticket_list_info1);
		infoLabel = (TextView) this.findViewById(R.id.ticket_list_info3);

		// Both setText calls in this branch are overwritten by the return-prefix text below. The
		// screen opens showing returnPrefix, returnDate and toName, and only departPrefix survives
		// from this branch.
		if (tripType == 1) {
			departPrefix = "选择航班　";
			infoText.setText("选择航班" + " " + departDate + " " + fromName);
		} else {
			departPrefix = "选择去程　";
			infoText.setText(departPrefix + departDate + " " + fromName);
		}

		returnPrefix = "选择返程　";
		infoText.setText(returnPrefix + returnDate + " " + toName);

		// The label shows the departure place name here.
		infoLabel.setText(fromName);

		Button prevButton = (Button) this.findViewById(R.id.btn_prevday);

		Button nextButton = (Button) this.findViewById(R.id.btn_nextday);

		sortPriceButton = (Button) this.findViewById(R.id.btn_sort_price);

		sortTimeButton = (Button) this.findViewById(R.id.btn_sort_time);

		Button quickChoiceButton = (Button) this
				.findViewById(R.id.btn_date_choose);

		prevButton.setOnClickListener(new FlightGlobalListBackPrevDayListener(this));

		nextButton.setOnClickListener(new FlightGlobalListBackNextDayListener(this));

		sortPriceButton.setOnClickListener(new FlightGlobalListBackSortPriceListener(this));

		sortTimeButton.setOnClickListener(new FlightGlobalListBackSortTimeListener(this));

		quickChoiceButton.setOnClickListener(new FlightGlobalListBackDateChooseListener(this));

		ticketList.setOnItemClickListener(itemClickListener);

		// 加载数据的loading dialog
		loadingDialog.show();

		// 开始取得机票数据
		loadFlights();

	}
	
	/**
	 * MobclickAgent.onPause and onResume bracket each period the screen is in the foreground, so
	 * they must stay paired.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计时长
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计时长
		MobclickAgent.onResume(this);
	}
}
