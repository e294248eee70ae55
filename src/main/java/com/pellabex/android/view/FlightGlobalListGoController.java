/*
 * Shows the international flight list for a one-way trip, or for the outbound leg of a round trip.
 * onCreate reads the route, dates and types from the launching Intent's extras and builds the
 * loading dialog and the list. It attaches one listener object per control, each given this
 * controller, then shows the dialog and calls reloadList, which starts a background load thread. A
 * date that comes back through onActivityResult replaces the departure date, shows the dialog and
 * reloads. The public fields can be reached by the helper objects that hold this controller.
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
import com.pellabex.android.db.pojo.FlightGlobal;
import com.pellabex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国际机票查询列表类. 单程 或者 往返时选择去程列表
 */
public class FlightGlobalListGoController extends BaseController {

	/** 航班列表 */
	public List flightList = new ArrayList();

	/** 去程航班 */
	private FlightGlobal goFlight = new FlightGlobal();

	/** 航班列表控件 */
	private ListView ticketList = null;

	/** adapter */
	public FlightGlobalListGoAdapter adapter = null;

	/** 列表项 */
	private List items = null;

	// 排序相关内容 Start -------------------------
	public Map priceMap = new HashMap();

	public Map timeMap = new HashMap();

	/**
	 * Sort-key codes, price 1 and time 2, kept as mutable instance ints.
	 */
	public int sortByPrice = 1;

	public int sortByTime = 2;

	/** 价格排序方向 (1 升序 / 2 降序) */
	public int sortOrder = 0;
	// 排序相关内容 End -------------------------

	// 选择日期的查询模式
	int selectedMode = 1;

	// 信息文字内容
	public TextView infoText = null;

	public TextView infoLabel = null;

	public Button sortPriceButton = null;

	public Button sortTimeButton = null;

	// 前缀文字处理
	public String departPrefix = "";

	/**
	 * Set in onCreate, but on this screen it is written into infoText only by the return-date
	 * branch of onActivityResult.
	 */
	public String returnPrefix = "";
	// 前缀文字处理 END

	public ProgressDialog progressDialog = null;
	
	/**
	 * Set to tripType in onCreate.
	 */
	int day = 0;

	/** 传给下一页面的参数 */
	public Bundle bundle = null;


	// ---------------------------------------------------
	// 线程处理分割线
	// ---------------------------------------------------
	final Handler handler = new Handler();

	/**
	 * 加载完成后刷新列表的Runnable.
	 */
	final Runnable updateRunnable = new FlightGlobalListGoUpdateRunnable(this);

	/**
	 * 加载国际航班数据.
	 */
	protected final void reloadList() {

		// 开启访问线程
		FlightGlobalListGoLoadThread t = new FlightGlobalListGoLoadThread(this);
		// Each call starts a new thread, so the network load stays off the UI thread, and repeated
		// calls each start their own load.
		t.start();

	}

	private AdapterView.OnItemClickListener itemClickListener = new FlightGlobalListGoItemClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result Intent, or no selectDate extra in it, the method changes nothing.
		if (data != null) {
			String nDate = data.getStringExtra("selectDate");

			if (nDate != null) {

				// On this screen a picked date replaces the departure date, for either trip type,
				// and the list reloads.
				if (tripType == 1 || selectedMode == 1) {
					// In a round trip a departure after the return is refused with a toast and no
					// reload.
					if (tripType == 2 && !returnDate.equals("")) {
						// Both strings are parsed with the same pattern. A departure on the same
						// day as the return passes the check below. One a day later is refused.
						Date dDate = DateUtils.parse(nDate,
								"yyyy-MM-dd");
						Date rDate = DateUtils.parse(returnDate,
								"yyyy-MM-dd");
						if (dDate.getTime() > rDate.getTime()) {
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.error_pre_day_2),
									Toast.LENGTH_LONG).show();
							return;
						}
					}
					// This is reached only after the check passes, so a refused date leaves
					// departDate, the header and the list as they were.
					departDate = nDate;
					infoText.setText(departPrefix + departDate + " "
							+ fromName);
					// The dialog is shown before reloadList so the list is covered while the
					// thread loads.
					progressDialog.show();
					// 选择日期，重新加载Flight
					reloadList();
				} else {
					// onCreate sets selectedMode to 1, so while it keeps that value this branch is
					// not taken.
					if (selectedMode == 2) {

						// The picked date is stored before the order check, so the comparison
						// below runs against the new value.
						returnDate = nDate;

						if (departDate != null && returnDate != null
								&& !departDate.equals("")
								&& !returnDate.equals("")) {

							Date dDate = DateUtils.parse(departDate,
									"yyyy-MM-dd");
							Date rDate = DateUtils.parse(returnDate,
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
						progressDialog.show();
						// 选择日期，重新加载Flight
						reloadList();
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

		// getExtras is not null-checked, so the launching Intent must carry extras.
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

		progressDialog = new ProgressDialog(FlightGlobalListGoController.this);
		progressDialog.setIcon(R.drawable.dial_info_icon);
		progressDialog.setMessage(getString(R.string.info_flight_search_go));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		// Hidden at once; it is shown before each load.
		progressDialog.hide();
		
		
		// Departure-date mode, so the first branch of onActivityResult handles picked dates.
		selectedMode = 1;
		// Copies tripType into day.
		day = tripType;

		adapter = new FlightGlobalListGoAdapter(this);

		ticketList = (ListView) findViewById(R.id.ticket_list);

		ticketList.setFocusableInTouchMode(true);
		ticketList.requestFocus();
		ticketList.setAdapter(adapter);

		infoText = (TextView) this.findViewById(R.id.ticket_list_info1);
		infoLabel = (TextView) this.findViewById(R.id.ticket_list_info3);

		// For tripType 1 the first header joins its text with an ASCII space. Later updates from
		// onActivityResult use departPrefix, which ends in a full-width space.
		if (tripType == 1) {
			departPrefix = "选择航班　";
			infoText.setText("选择航班" + " " + departDate + " " + fromName);
		} else {
			departPrefix = "选择去程　";
			infoText.setText(departPrefix + departDate + " " + fromName);
		}

		returnPrefix = "选择返程　";

		// Unlike the return-list screen, the label here shows the destination name.
		infoLabel.setText(toName);

		Button prevButton = (Button) this.findViewById(R.id.btn_prevday);

		Button nextButton = (Button) this.findViewById(R.id.btn_nextday);

		sortPriceButton = (Button) this.findViewById(R.id.btn_sort_price);

		sortTimeButton = (Button) this.findViewById(R.id.btn_sort_time);

		Button quickChoiceButton = (Button) this
				.findViewById(R.id.btn_date_choose);

		prevButton.setOnClickListener(new FlightGlobalListGoPrevDayListener(this));

		nextButton.setOnClickListener(new FlightGlobalListGoNextDayListener(this));

		sortPriceButton.setOnClickListener(new FlightGlobalListGoSortPriceListener(this));

		sortTimeButton.setOnClickListener(new FlightGlobalListGoSortTimeListener(this));

		quickChoiceButton.setOnClickListener(new FlightGlobalListGoDateChooseListener(this));

		ticketList.setOnItemClickListener(itemClickListener);

		// 加载数据的loading dialog
		progressDialog.show();

		// 开始取得机票数据
		reloadList();

	}
	
	/**
	 * MobclickAgent.onPause and onResume bracket each foreground period, so they must stay paired.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计时长
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume(){
		super.onResume();
		// 友盟统计时长
		MobclickAgent.onResume(this);
	}
}
