/*
 * Shows a list of flight statuses for either one flight number or a from/to pair, both read from
 * the launching intent's extras. onCreate sets a header that matches the search, wires the list to
 * a FlightStatusAdapter and to two sort buttons, shows a spinner dialog and starts an
 * AirlineLoadThread. The public fields (adapter, ticket list, dialog, buttons, flightNumber) and
 * the handler with updateRunnable stay reachable by the helper classes that receive this activity.
 * The handler is created with no arguments, so it binds to the looper of the thread that builds
 * the activity.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航班动态列表页面
 * 
 */
public class FlightStatusListController extends BaseController {
	// 航班动态
	private FlightStatus outboundStatus = new FlightStatus();
	private FlightStatus returnStatus = new FlightStatus();

	// 列表适配器

	private ListView ticketListView = null;
	public FlightStatusAdapter ticketAdapter = null;

	// 查询条件
	private Map flightMap = new HashMap();

	// 航班机票集合
	public Map airlineNames = new HashMap();

	public List tickets = new ArrayList();
	// 排序方式
	public int sortByAirline = 1;
	public int sortByStartTime = 2;

	private TextView titleView = null;
	private TextView subtitleView = null;

	// 界面操作按钮
	public Button airlineButton = null;
	public Button startTimeButton = null;

	/** 键盘监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 监听器
	private AdapterView.OnItemClickListener itemClickListener = new FlightStatusItemClickListener(this);

	public String flightNumber = "";

	public ProgressDialog progressDialog = null;
	
	// 定义Handler对象
	final Handler handler = new Handler();

	// 定义需要执行的Runnable对象
	final Runnable updateRunnable = new FlightStatusRefresher(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.flight_status_list_layout);

		// 判断是否有网络连接
		boolean connected = this.isNetworkAvailable(FlightStatusListController.this);
		// Without a network, only a toast is shown, and loading below still starts.
		if (!connected) {
			Toast.makeText(this.getApplicationContext(), this.getString(R.string.info_network_exceptional), Toast.LENGTH_LONG).show();
		}

		Intent intent = this.getIntent();
		// The intent must carry extras, because getString is called on the bundle directly; a
		// missing key gives a null code.
		Bundle extras = intent.getExtras();
		fromCode = extras.getString("fromCode");
		toCode = extras.getString("toCode");
		flightNumber = extras.getString("flightNumber");
		
		if (flightNumber == null || flightNumber.equals("")) {
			flightNumber = this.getIntent().getStringExtra("flightNumber");
		}

		// 添加事件
		this.bindBackImageButton();

		// 会话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setIcon(R.drawable.dial_info_icon);
		progressDialog.setMessage(this.getString(R.string.info_search_now));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 允许取消对话框
		progressDialog.setCancelable(true);
		// The dialog is created hidden here and shown at the end of onCreate, just before
		// AirlineLoadThread starts. Because it is cancelable, the user can dismiss it while
		// loading.
		progressDialog.hide();

		// 初始化适配器
		ticketAdapter = new FlightStatusAdapter(FlightStatusListController.this);
		ticketListView = (ListView) this.findViewById(R.id.ticket_list);
		ticketListView.setFocusableInTouchMode(true);
		ticketListView.requestFocus();
		ticketListView.setAdapter(ticketAdapter);

		// 搜索条件
		if (flightNumber != null && !flightNumber.equals("")) {
			// A non-empty flightNumber selects this single-flight header. Otherwise the route
			// header is used; for example, fromCode A and toCode B give the texts 从 A and B 的航班.
			LinearLayout flight_number_line = (LinearLayout) findViewById(R.id.flight_number_line);
			LinearLayout flight_number_place = (LinearLayout) findViewById(R.id.flight_number_place);
			flight_number_line.setVisibility(View.VISIBLE);
			flight_number_place.setVisibility(View.GONE);
			titleView = (TextView) this.findViewById(R.id.flight_number_title);
			titleView.setText(flightNumber + "航班动态");
		} else {
			titleView = (TextView) this.findViewById(R.id.ticket_list_info1);
			subtitleView = (TextView) this.findViewById(R.id.ticket_list_info3);

			titleView.setText("从 " + this.fromCode);
			subtitleView.setText(this.toCode + " 的航班");
		}

		// 初始化按钮
		airlineButton = (Button) this.findViewById(R.id.btn_flight_status_airline);
		startTimeButton = (Button) this.findViewById(R.id.btn_flight_status_starttime);

		airlineButton.setOnClickListener(new FlightStatusFirstTabListener(this));
		startTimeButton.setOnClickListener(new FlightStatusSecondTabListener(this));

		// 设置事件
		ticketListView.setOnItemClickListener(itemClickListener);

		// 显示会话
		progressDialog.show();

		// 开启线程
		new AirlineLoadThread(this).start();
	}
}
