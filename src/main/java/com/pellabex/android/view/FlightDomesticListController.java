/*
 * Domestic flight list screen. onCreate reads the search from the intent extras, wires the list,
 * sort, day and date buttons, shows a progress dialog and calls loadTickets, which starts a
 * LoadTicketsTask on this activity. A round trip is picked in two steps tracked by selectionStep,
 * 1 for the outbound leg and 2 for the return. Pressing back in step 2 returns to step 1 and
 * refilters the loaded flights instead of leaving. A date picked on the date screen arrives in
 * onActivityResult, which checks it against the other leg's date before reloading.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.FlightQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightDomesticListController extends BaseController {

	/**
	 * Reassigned from flights by FlightQuery.filterByStep when back leaves step 2;
	 * ticketAdapter.notifyDataSetChanged follows.
	 */
	public List ticketList = new ArrayList();

	public FlightDomestic selectedFlight = new FlightDomestic();

	private FlightDomestic pendingFlight = new FlightDomestic();

	private ListView ticketListView = null;

	public TicketListAdapter ticketAdapter = null;

	/**
	 * Starts null; onKeyDown passes it to filterByStep to rebuild ticketList for step 1.
	 */
	public List flights = null;

	public Map flightCache = new HashMap();

	public Map airlineCache = new HashMap();

	/** 选择步骤常量 - 1 */
	public int stepOutbound = 1;

	/** 选择步骤常量 - 2 */
	public int stepReturn = 2;

	/** 选择步骤 */
	int selectionStep = 1;

	public TextView headerText = null;

	public TextView destinationText = null;

	public Button sortPriceButton = null;

	public Button sortTimeButton = null;

	public String outboundLabel = "";

	public String returnLabel = "";

	public ProgressDialog progressDialog = null;

	int loadStage = 0;

	int savedTripType = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, or without a selectDate extra, is ignored.
		if (data != null) {
			// Only handle date picker result
			String newDate = data.getStringExtra("selectDate");
			if (newDate != null) {
				// One-way, or the outbound step of a round trip: the picked date replaces the
				// departure date, and the list reloads with the progress dialog shown.
				if (this.tripType == 1 || this.selectionStep == 1) {
					// In a round trip a departure after the return is refused with a toast and no
					// reload, as the day buttons refuse it.
					if (this.tripType == 2 && !returnDate.equals("")) {
						// Both dates parse as yyyy-MM-dd and compare in milliseconds, so a
						// departure on the return day passes and only a later one is refused.
						Date pday = DateUtils.parse(newDate, "yyyy-MM-dd");
						Date rday = DateUtils.parse(this.returnDate, "yyyy-MM-dd");
						if (pday.getTime() > rday.getTime()) {
							Toast.makeText(getApplicationContext(),
									this.getString(R.string.error_pre_day_2),
									Toast.LENGTH_LONG).show();
							return;
						}
					}

					this.departDate = newDate;

					this.headerText.setText(this.outboundLabel + this.departDate
							+ " " + this.fromName);
					progressDialog.show();

					loadTickets();
				} else {
					// 往返
					// Round trip, return step
					if (this.selectionStep == 2) {
						// The check is skipped when either date is empty, and the new return date
						// is then taken as it is.
						if (this.departDate != null
								&& !this.departDate.equals("")
								&& !newDate.equals("")) {
							Date pday = DateUtils.parse(this.departDate, "yyyy-MM-dd");
							Date rday = DateUtils.parse(newDate, "yyyy-MM-dd");
							if (pday.getTime() > rday.getTime()) {
								Toast.makeText(getApplicationContext(),
										this
												.getString(R.string.error_pre_day_2),
										Toast.LENGTH_LONG).show();
								return;
							}
						}

						this.returnDate = newDate;

						this.headerText.setText(this.returnLabel + this.returnDate
								+ " " + this.toName);
						progressDialog.show();
						this.loadTickets();
					}
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.domestic_flight_list_layout);

		// A missing network only shows a warning; loading below still starts.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), getString(R.string.info_network_exceptional), Toast.LENGTH_LONG).show();
		}

		Bundle bundle = this.getIntent().getExtras();
		this.ticketType = bundle.getInt("ticketType");
		this.tripType = bundle.getInt("tripType");
		this.fromCode = bundle.getString("fromCode");
		this.fromName = bundle.getString("fromName");
		this.toCode = bundle.getString("toCode");
		this.toName = bundle.getString("toName");
		this.departDate = bundle.getString("fromDate");
		this.returnDate = bundle.getString("toDate");

		bindBackImageButton();

		// Progress
		this.progressDialog = new ProgressDialog(this);
		progressDialog.setIcon(R.drawable.dial_info_icon);
		progressDialog.setMessage(this.getString(R.string.info_flight_search));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(true);
		progressDialog.hide();
		// Progress

		selectionStep = 1;

		this.loadStage = 1;
		this.savedTripType = this.tripType;

		this.ticketAdapter = new TicketListAdapter(this);

		this.ticketListView = (ListView) findViewById(R.id.ticket_list);
		ticketListView.setFocusableInTouchMode(true);
		ticketListView.requestFocus();

		this.ticketListView.setAdapter(ticketAdapter);

		this.headerText = (TextView) findViewById(R.id.ticket_list_info1);
		this.destinationText = (TextView) findViewById(R.id.ticket_list_info3);

		// The one-way header is built from a literal and a plain space, while the round-trip
		// header uses outboundLabel with its trailing full-width space. Later header updates in
		// this class always use outboundLabel.
		if (this.tripType == 1) { // 单程
			this.outboundLabel = "选择航班　";
			this.headerText.setText("选择航班" + " " + this.departDate + " "
					+ this.fromName);
		} else {
			// 往返
			this.outboundLabel = "选择去程　";
			this.headerText.setText(this.outboundLabel + this.departDate + " "
					+ this.fromName);
		}

		this.returnLabel = "选择返程　";
		this.destinationText.setText(this.toName);

		Button prevDayBtn = (Button) findViewById(R.id.btn_prevday);
		Button nextDayBtn = (Button) findViewById(R.id.btn_nextday);
		this.sortPriceButton = (Button) findViewById(R.id.btn_sort_price);
		this.sortTimeButton = (Button) findViewById(R.id.btn_sort_time);

		Button dateBtn = (Button) findViewById(R.id.btn_date_choose);

		prevDayBtn.setOnClickListener(new PrevDayClickListener(this));

		nextDayBtn.setOnClickListener(new NextDayClickListener(this));

		this.sortPriceButton.setOnClickListener(new SortPriceClickListener(this));

		this.sortTimeButton.setOnClickListener(new SortTimeClickListener(this));

		dateBtn.setOnClickListener(new DateChooseClickListener(this));

		ticketListView.setOnItemClickListener(this.itemClickListener);

		progressDialog.show();

		this.loadTickets();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private AdapterView.OnItemClickListener itemClickListener = new TicketItemClickListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 往返需要处理 选择返程 回退是 不进入明细页面 直接返回选择航班 的处理

		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back in the return step is consumed. The header returns to the outbound text, and
			// ticketList is rebuilt for step 1 from the flights already loaded, without a new
			// load.
			if (this.selectionStep == 2) {

				selectionStep = 1;
				// 更换选择步骤

				headerText
						.setText(this.outboundLabel + this.departDate + " "
								+ this.fromName);
				destinationText.setText(this.toName);

				ticketList = FlightQuery.filterByStep(selectionStep,
						flights);

				ticketAdapter.notifyDataSetChanged();

				return true;
			}
		}

		// Any other key, or back in step 1, gets the inherited handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts a new LoadTicketsTask thread on each call; every caller in this class shows
	 * progressDialog first.
	 */
	protected final void loadTickets() {
		// 加载 信息
		LoadTicketsTask task = new LoadTicketsTask(this);
		task.start();
	}

	// refresh
	final Handler handler = new Handler();
	final Runnable refreshTask = new RefreshTicketsRunnable(this);
	// refresh
}
