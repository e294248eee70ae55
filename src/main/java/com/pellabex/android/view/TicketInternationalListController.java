/*
 * Lists international tickets for the route and date taken from the intent. Each load runs on a
 * LoadTicketsThread, and the handler and update task are shared so results can be posted back to
 * the UI thread. Day buttons, sorting, date choice and item clicks go to listeners built with this
 * activity, which reach the public fields. Choosing a date through onActivityResult checks it
 * against the return date, updates the header and reloads. The analytics agent is paused and
 * resumed with the activity.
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
import com.pellabex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TicketInternationalListController extends BaseController {

	/**
	 * Ticket rows shown by the adapter; they are replaced by the loader and the listeners.
	 */
	public List tickets = new ArrayList();
	
	private ListView ticketListView = null;
	
	public TicketListAdapter adapter = null;
	
	public Map ticketPrices = new HashMap();
	
	/**
	 * Starting sort order; its values are read by the sort listener.
	 */
	public int sortType = 2;
	
	public TextView headerInfo = null; 
	
	public TextView destinationInfo = null;
	
	public Button sortPriceButton;
	
	/**
	 * Prefix of the header text, set once in onCreate.
	 */
	public String priceHint = "";

	public ProgressDialog loadingDialog = null;
	
	final Handler handler = new Handler();
	
	/**
	 * Bound to this activity, so posting it through handler runs the UI update on the main thread.
	 */
	final Runnable updateTask = new TicketListUpdateTask(this);
	
	protected final void loadTickets(){
		// Each call starts a new thread, so callers show loadingDialog first.
		new LoadTicketsThread(this).start();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker closed without a result gives null data, and nothing changes.
		if(data != null){
			String selectDate = data.getStringExtra("selectDate");
			if(selectDate != null){
				// In a round trip a departure after the return is refused with a toast and no
				// reload, as the day buttons refuse it.
				if(tripType == 2 && !returnDate.equals("")){
					// Both dates use the yyyy-MM-dd form; a chosen date later than the return date
					// fails the check below.
					Date startDate = DateUtils.parseDate(selectDate, "yyyy-MM-dd");
					Date endDate = DateUtils.parseDate(returnDate, "yyyy-MM-dd");
					if (startDate.getTime() > endDate.getTime()) {
						Toast.makeText(getApplicationContext(), getString(R.string.error_pre_day_2), Toast.LENGTH_LONG).show();
						return;
					}
				}
				
				// The new date is stored before reloading, so the loader and the header use it.
				departDate = selectDate;
				headerInfo.setText(priceHint + departDate
						+ " " + fromName);
				
				this.loadingDialog.show();
				loadTickets();
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.international_ticket_list_layout);
		bindBackImageButton();
		
		// Without a network a warning is shown, but the screen still builds and tries to load.
		if (!this.isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), getString(R.string.info_network_exceptional), Toast.LENGTH_LONG).show();
		}
		
		Bundle extras = getIntent().getExtras();

		// The intent must carry extras.
		ticketType = extras.getInt("ticketType");
		tripType = extras.getInt("tripType");
		
		fromCode = extras.getString("fromCode");
		fromName = extras.getString("fromName");
		toCode = extras.getString("toCode");
		toName = extras.getString("toName");
		departDate = extras.getString("fromDate");
		returnDate = extras.getString("toDate");

		loadingDialog = new ProgressDialog(this);
	    loadingDialog.setIcon(R.drawable.dial_info_icon);
	    loadingDialog.setMessage(getString(R.string.info_ticket_search));
	    loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    loadingDialog.setCancelable(true);
	    loadingDialog.hide();
		
		ticketListView = (ListView) findViewById(R.id.ticket_list);
		ticketListView.setFocusableInTouchMode(true);
		ticketListView.requestFocus();
		adapter = new TicketListAdapter(this);
		ticketListView.setAdapter(adapter);
		
		// The prompt ends with an ideographic space (U+3000) to separate it from the date.
		priceHint = "请选择票价\u3000";
		
		headerInfo = (TextView) findViewById(R.id.ticket_list_info1);
		destinationInfo = (TextView) findViewById(R.id.ticket_list_info3);
		
		headerInfo.setText(priceHint + departDate
				+ " " + fromName);
		
		destinationInfo.setText(toName);
		
		Button prevDay = (Button) findViewById(R.id.btn_prevday);
		sortPriceButton = (Button) findViewById(R.id.btn_sort_price);
		Button nextDay = (Button) findViewById(R.id.btn_nextday);
		Button dateChoose = (Button) findViewById(R.id.btn_date_choose);
		prevDay.setOnClickListener(new PrevDayClickListener(this));
		nextDay.setOnClickListener(new NextDayClickListener(this));
		
		sortPriceButton.setOnClickListener(new SortPriceClickListener(this));
		dateChoose.setOnClickListener(new DateChooseClickListener(this));
		
		// itemClickListener is set by its field initialiser when the activity is constructed, so
		// it is non-null here.
		ticketListView.setOnItemClickListener(itemClickListener);

		loadingDialog.show();
		loadTickets();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pause and resume calls to the analytics agent are kept paired with the activity
		// lifecycle.
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
    private AdapterView.OnItemClickListener itemClickListener = new TicketItemClickListener(this);

}
