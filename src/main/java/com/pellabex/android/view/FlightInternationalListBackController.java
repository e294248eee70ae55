/*
 * Lists return-leg international fares for a round trip once the outbound flight has been chosen.
 * onCreate reads the route, the dates, the ticket and the chosen outbound flight from the extras.
 * It wires the list to an InternationalBackAdapter, and the day, sort and date buttons to listener
 * objects that each receive this controller. It then shows loadingDialog and starts loadTickets. A
 * date picked on another screen comes back through onActivityResult, is checked against the
 * departure date, and triggers a reload.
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

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightInternational;
import com.pellabex.android.db.pojo.TicketInternational;
import com.pellabex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightInternationalListBackController extends BaseController {

    /**
     * Deserialized from the extras in onCreate, so this initial instance is replaced; the value is
     * null if the key is missing.
     */
    public TicketInternational ticket = new TicketInternational();
    /**
     * The outbound flight chosen on the previous list, carried in the extras.
     */
    public FlightInternational goFlight = new FlightInternational();
    public List tickets = new ArrayList();
    private ListView listView = null;
    public InternationalBackAdapter adapter = null;
    public Map codeNames = new HashMap();
    private int sortOrder = 1;
    public TextView headerText = null;
    public TextView routeText = null;
    public Button sortButton = null;
    public int timeOrder = 2;
    /**
     * Prefixed to the date and city in the header; onActivityResult rebuilds the header from it
     * when the date changes.
     */
    public String headerPrefix = "";
    public ProgressDialog loadingDialog = null;
    final Handler handler = new Handler();
    final Runnable updateRunnable = new BackListRefreshRunnable(this);
    private AdapterView.OnItemClickListener itemClickListener = new InternationalItemClickListener(this);

    /**
     * Each call starts a new loader thread. Callers show loadingDialog before calling.
     */
    protected final void loadTickets() {
        AirportLoaderThread loaderThread = new AirportLoaderThread(this);
        loaderThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode and resultCode are not checked, so any returned intent that carries
        // selectDate is acted on.
        if (intent != null) {
            String d = intent.getStringExtra("selectDate");
            if (d != null) {
                // The check runs only when both dates are non-empty; only a return strictly before
                // the departure is refused, so a same-day return is accepted.
                if (departDate != null && !departDate.equals("") && !d.equals("")) {
                    Date departDateD = DateUtils.parseDate(departDate, "yyyy-MM-dd");
                    Date returnDateD = DateUtils.parseDate(d, "yyyy-MM-dd");
                    Long departDateLong = Long.valueOf(departDateD.getTime());
                    Long returnDateLong = Long.valueOf(returnDateD.getTime());
                    // A departure on the 10th with a return picked on the 9th gives the larger
                    // departure value, so a toast is shown and returnDate, the header and the list
                    // stay as they were.
                    if (departDateLong.longValue() > returnDateLong.longValue()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_pre_day_2), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // returnDate is updated only after validation, then the header is rebuilt and the
                // list reloaded with the dialog shown first.
                returnDate = d;
                headerText.setText(headerPrefix + returnDate + " " + toName);
                loadingDialog.show();
                loadTickets();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_flight_list_layout);
        bindBackImageButton();
        // Without a network only a warning is shown, and loading still starts below.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.info_network_exceptional), Toast.LENGTH_LONG).show();
        }
        Bundle extras = getIntent().getExtras();
        ticketType = extras.getInt("ticketType");
        // Fixed to a round trip whatever the extras say, because this list always picks a return
        // leg.
        tripType = 2;
        fromCode = extras.getString("fromCode");
        fromName = extras.getString("fromName");
        toCode = extras.getString("toCode");
        toName = extras.getString("toName");
        departDate = extras.getString("fromDate");
        returnDate = extras.getString("toDate");
        ticket = (TicketInternational) extras.getSerializable("ticket_international");
        goFlight = (FlightInternational) extras.getSerializable("flight_international_go");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIcon(R.drawable.dial_info_icon);
        loadingDialog.setMessage(getString(R.string.info_flight_search_back));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(true);
        loadingDialog.hide();
        listView = (ListView) findViewById(R.id.ticket_list);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        adapter = new InternationalBackAdapter(this);
        listView.setAdapter(adapter);
        // A fixed return-leg prefix; the header reads prefix, return date, then toName, where the
        // return leg starts.
        headerPrefix = "选择返程　";
        headerText = (TextView) findViewById(R.id.ticket_list_info1);
        routeText = (TextView) findViewById(R.id.ticket_list_info3);
        headerText.setText(headerPrefix + returnDate + " " + toName);
        // fromName is the destination of the return leg.
        routeText.setText(fromName);
        Button btn_prevday = (Button) findViewById(R.id.btn_prevday);
        Button btn_nextday = (Button) findViewById(R.id.btn_nextday);
        sortButton = (Button) findViewById(R.id.btn_sort_time);
        Button btn_date_choose = (Button) findViewById(R.id.btn_date_choose);
        btn_prevday.setOnClickListener(new PreviousDayClickListener(this));
        btn_nextday.setOnClickListener(new ReturnNextDayClickListener(this));
        sortButton.setOnClickListener(new SortToggleClickListener(this));
        btn_date_choose.setOnClickListener(new ReturnDatePickerClickListener(this));
        listView.setOnItemClickListener(itemClickListener);
        // The dialog is shown before the load starts, as loadTickets requires.
        loadingDialog.show();
        loadTickets();
    }
}
