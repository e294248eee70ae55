/*
 * Shows one flight's details from a FlightStatus passed as the serializable extra flight_status,
 * and records the flight in the history table. onCreate fills the airline, route, weather and time
 * views, derives departureTime and arrivalTime, and restores two per-flight checkbox settings from
 * shared preferences. When the saved auto-refresh flag is 1, refreshTask is scheduled once on
 * refreshTimer, and onDestroy cancels that timer. startRefresh starts a new FlightStatusLoader
 * thread on each call, and the handler with updateRunnable is available to code that holds this
 * activity.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.HistoryDao;
import com.pellabex.android.db.pojo.FlightStatus;
import com.pellabex.android.db.pojo.History;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class FlightStatusViewController extends BaseController {
	public Timer refreshTimer;
	public TimerTask refreshTask;
	/**
	 * These keys are prefixes with the flight number appended. With flight AB123, for example, the
	 * auto-refresh flag is stored under isAutoRefreshAB123, so each flight keeps its own settings.
	 */
	public String autoRefreshKey = "isAutoRefresh";
	public String alertMeKey = "isAlertMe";
	private boolean isChecked = false;

	private Button refreshButton = null;// 刷新按钮
	private CheckBox autoRefreshBox = null;// 定时自动刷新

	private Button smsButton = null;// 短信分享按钮
	private CheckBox alertMeBox = null;// 航班到达提醒

	public String flightNumber = "";
	public String routeName = "";

	private String departureTime = "";
	private String arrivalTime = "";

	public List<FlightStatus> items = new ArrayList<FlightStatus>();

	public Map<String, String> airlineNames = new HashMap<String, String>();

	public FlightStatus flightStatus = new FlightStatus();

	public ProgressDialog progressDialog = null;
	
	// 定义Handler对象
	final Handler handler = new Handler();

	// 定义需要执行的Runnable对象
	final Runnable updateRunnable = new FlightStatusResultRunnable(this);

	/**
	 * 开始刷新数据
	 */
	protected final void startRefresh() {
		new FlightStatusLoader(this).start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 航班详情
		this.flightStatus = (FlightStatus) getIntent().getExtras().getSerializable("flight_status");

		this.setContentView(R.layout.flight_status_view_layout);

		// 添加事件
		this.bindBackImageButton();

		// 会话框
		progressDialog = new ProgressDialog(this);
		progressDialog.setIcon(R.drawable.dial_info_icon);
		progressDialog.setMessage(this.getString(R.string.info_search_now));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 允许取消对话框
		progressDialog.setCancelable(true);
		progressDialog.hide();

		// 存储到历史记录中
		HistoryDao ld = new HistoryDao(FlightStatusViewController.this);
		String fn = flightStatus.getHb();
		// Deleting first keeps at most one type-3 row per flight number. If getDatabase returns
		// null, the delete is skipped but the insert below still runs. A null flight number is
		// matched as the string "null".
		SQLiteDatabase db = ld.getDatabase();
		if (db != null) {
			String whereClause = " ticketType=3 AND fromCode=? ";
			db.delete("history", whereClause, new String[] { String.valueOf(fn) });
			db.close();
		}
		// 添加记录
		History h = new History();
		h.setFromCode(flightStatus.getHb());
		h.setTicketType("3");
		// The row stores the flight number in fromCode with ticket type 3; FlightStatusController
		// reads fromCode back as the label in its history grid.
		ld.insert("history", h);

		// 查询出各个容器
		refreshButton = (Button) this.findViewById(R.id.btn_refresh);
		autoRefreshBox = (CheckBox) this.findViewById(R.id.autoRefresh);
		alertMeBox = (CheckBox) this.findViewById(R.id.alertMe);
		smsButton = (Button) this.findViewById(R.id.btn_sms);

		// 保存查询条件
		this.flightNumber = flightStatus.getHb();
		this.routeName = flightStatus.getsCity() + "-" + flightStatus.geteCity();

		// departureTime prefers getSjQf and falls back to getRjQf when getSjQf is null or empty.
		this.departureTime = "";
		this.arrivalTime = "";
		// 初始化起飞时间
		if (flightStatus.getSjQf() != null && !flightStatus.getSjQf().equals("")) {
			this.departureTime = flightStatus.getSjQf();
		} else {
			this.departureTime = flightStatus.getRjQf();
		}

		ImageView airlineLogo = (ImageView) this.findViewById(R.id.go_airline_logo);
		TextView airlineName = (TextView) this.findViewById(R.id.go_airline_name);
		TextView flightNumber = (TextView) this.findViewById(R.id.go_flightNumber);
		TextView plane_status = (TextView) this.findViewById(R.id.plane_status);
		TextView place_1 = (TextView) this.findViewById(R.id.place_1);
		TextView from_place_weather1 = (TextView) this.findViewById(R.id.from_place_weather1);
		TextView from_place_weather2 = (TextView) this.findViewById(R.id.from_place_weather2);
		TextView from_place_weather5 = (TextView) this.findViewById(R.id.from_place_weather5);
		TextView from_place_weather7 = (TextView) this.findViewById(R.id.from_place_weather7);

		TextView place_2 = (TextView) this.findViewById(R.id.place_2);
		TextView to_place_weather1 = (TextView) this.findViewById(R.id.to_place_weather1);
		TextView to_place_weather2 = (TextView) this.findViewById(R.id.to_place_weather2);
		TextView to_place_weather5 = (TextView) this.findViewById(R.id.to_place_weather5);
		TextView to_place_weather7 = (TextView) this.findViewById(R.id.to_place_weather7);

		TextView to_place_weather6 = (TextView) this.findViewById(R.id.to_place_weather6);

		// The logo lookup uses the first two characters of the flight number, so AB123 looks for
		// the drawable al_ab; the number needs at least two characters. getIdentifier returns 0
		// for an unknown name, and a resource of 0 leaves the logo without a background.
		String eStr = "al_" + flightStatus.getHb().substring(0, 2).toLowerCase();
		int id = this.getResources().getIdentifier(eStr, "drawable", "com.pellabex.android");
		airlineLogo.setBackgroundResource(id);

		// For example 中国国际航空公司 becomes 国际航空. An airline missing from the airline table has
		// no name, and the view stays empty.
		if (flightStatus.getAirlineName() != null) {
			airlineName.setText(flightStatus.getAirlineName().replaceAll("中国", "").replaceAll("公司", ""));
		}
		flightNumber.setText(flightStatus.getHb());
		plane_status.setText(flightStatus.getZZ());
		place_1.setText(flightStatus.getsCity());
		// Weather text is shown only when it does not contain Err, and the weather getters must
		// not return null here.
		if (flightStatus.getsWeather().indexOf("Err") == -1) {
			from_place_weather1.setText(flightStatus.getsWeather());
			from_place_weather2.setText(flightStatus.getsWeather1());
		}
		from_place_weather5.setText(flightStatus.getRjQf());
		from_place_weather7.setText(flightStatus.getSjQf());

		place_2.setText(flightStatus.geteCity());
		if (flightStatus.geteWeather().indexOf("Err") == -1) {
			to_place_weather1.setText(flightStatus.geteWeather());
			to_place_weather2.setText(flightStatus.geteWeather1());
		}
		// The arrival text below is chosen in three cases. A non-empty getSjDd is shown as it is.
		// With no getSjQf, getRjDd is shown. Otherwise an estimate is computed from getSjQf plus
		// the flight length between getRjQf and getRjDd.
		to_place_weather5.setText(flightStatus.getRjDd());

		// 实际到达时间
		if (flightStatus.getSjDd() != null && !flightStatus.getSjDd().equals("")) {
			to_place_weather6.setText(R.string.info_flight_status_true_arrived);
			to_place_weather7.setText(flightStatus.getSjDd());
			this.arrivalTime = flightStatus.getSjDd();
		} else if (flightStatus.getSjQf() == null || flightStatus.getSjQf().equals("")) {
			// No actual takeoff to estimate from: the planned arrival is shown.
			to_place_weather6.setText(R.string.info_flight_status_expect_arrive);
			to_place_weather7.setText(flightStatus.getRjDd());
			this.arrivalTime = flightStatus.getRjDd();
		} else {
			// 预计到达时间
			// 计算预计到达时间
			to_place_weather6.setText(R.string.info_flight_status_expect_arrive);

			String rjQf = flightStatus.getRjQf();
			String rjDd = flightStatus.getRjDd();
			String sjQf = flightStatus.getSjQf();

			// 计算出标准时间的飞行时间
			String[] startTimes = StringUtil.split(rjQf, ":");
			String[] endTimes = StringUtil.split(rjDd, ":");
			// Both times must split into exactly two parts on the colon. Otherwise no estimate is
			// shown, and arrivalTime takes getSjDd, which is null or empty in this branch.
			if (startTimes.length != 2 || endTimes.length != 2) {
				this.arrivalTime = flightStatus.getSjDd();
			} else {

				int d1 = Integer.parseInt(startTimes[0]);
				int d2 = Integer.parseInt(endTimes[0]);
				String departureDate = DateUtils.now("yyyy-MM-dd");
				String arrivalDate = departureDate;

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Only hours are compared, and an arrival hour below the departure hour dates the
				// arrival to the next day. Example: getRjQf 22:30 and getRjDd 01:10 give hours 22
				// and 1, so the arrival is dated tomorrow and the flight length is 2 h 40 min.
				if (d2 < d1) {
					// 跨天到达，到达日期为次日
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DAY_OF_MONTH, 1);
					arrivalDate = sdf.format(cal.getTime());
				} else {
					departureDate = DateUtils.now("yyyy-MM-dd");
					arrivalDate = departureDate;
				}
				Date departure = DateUtils.parseDate(departureDate + " " + rjQf, "yyyy-MM-dd HH:mm");
				Date arrive = DateUtils.parseDate(arrivalDate + " " + rjDd, "yyyy-MM-dd HH:mm");

				// 飞行时间
				long flightDuration = arrive.getTime() - departure.getTime();

				// 计算起飞的实际时间
				departure = DateUtils.parseDate(departureDate + " " + sjQf, "yyyy-MM-dd HH:mm");

				// getSjQf is dated today and shifted by that length. Continuing the example, 23:00
				// plus 2 h 40 min gives 01:40; only HH:mm is kept, so the change of day is not
				// shown.
				departure.setTime(departure.getTime() + flightDuration);

				String expect_arrival_time = DateUtils.formatDate(departure, "HH:mm");
				to_place_weather7.setText(expect_arrival_time);
				this.arrivalTime = expect_arrival_time;

			}

		}

		// 刷新按钮
		refreshButton.setOnClickListener(new RetryClickListener(this));

		// 定时器
		refreshTimer = new Timer();
		// A TimerTask can be scheduled only once, so this task covers a single run on
		// refreshTimer.
		refreshTask = new RefreshTimerTask(this);

		SharedPreferences sharedPrefrences = getSharedPreferences("aifei", Activity.MODE_PRIVATE);
		// A missing key reads as 0, so auto-refresh stays off until a 1 has been saved for this
		// flight.
		int isAutoRefresh = sharedPrefrences.getInt(this.autoRefreshKey + this.flightNumber, 0);

		if (isAutoRefresh == 1) {
			autoRefreshBox.setChecked(true);
			// The delay is 300000 ms, which is five minutes. This overload runs the task once
			// rather than repeatedly.
			refreshTimer.schedule(refreshTask, 300000);
		}

		// 事件
		autoRefreshBox.setOnCheckedChangeListener(new AutoRefreshCheckListener(this));

		SharedPreferences sharedPrefrences2 = getSharedPreferences("aifei", Activity.MODE_PRIVATE);
		int isAlertMe = sharedPrefrences2.getInt(this.alertMeKey + this.flightNumber, 0);
		if (isAlertMe == 1) {
			// As with autoRefreshBox, setChecked runs before the listener is attached, so
			// restoring the saved state does not trigger the listener.
			alertMeBox.setChecked(true);
		}
		// 事件
		alertMeBox.setOnCheckedChangeListener(new FlightAlertCheckListener(this));

		// 分享
		smsButton.setOnClickListener(new SmsShareClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer drops any pending refresh, so it does not run after the activity is
		// destroyed.
		refreshTimer.cancel();
		super.onDestroy();
	}

	/** 键盘监听事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key, back included, goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			event.getRepeatCount();
		}
		return super.onKeyDown(keyCode, event);
	}
}
