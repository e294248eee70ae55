/*
 * Lists outbound international fares for a one-way or round-trip search. onCreate reads the route,
 * dates, trip type and ticket from the extras. It wires the list to an InternationalFlightAdapter,
 * and the day, sort and date buttons to listener objects that each receive this controller. It
 * then shows loadingDialog and starts loadTickets. A date picked on another screen comes back
 * through onActivityResult, is checked against the return date for round trips, and triggers a
 * reload.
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
import com.pellabex.android.db.pojo.TicketInternational;
import com.pellabex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightInternationalListGoController extends BaseController {
    /**
     * Deserialized from the extras in onCreate, so this initial instance is replaced; the value is
     * null if the key is missing.
     */
    public TicketInternational ticket = new TicketInternational();
    public List tickets = new ArrayList();
    private ListView listView = null;
    public InternationalFlightAdapter adapter = null;
    public Map codeNames = new HashMap();
    private int sortOrder = 1;
    public TextView headerText = null;
    public TextView routeText = null;
    public Button sortButton = null;
    public int timeOrder = 2;
    /**
     * Set once in onCreate from the trip type and reused by onActivityResult to rebuild the
     * header.
     */
    public String headerPrefix = "";
    public ProgressDialog loadingDialog = null;
    final Handler handler = new Handler();
    /**
     * Receives this controller, so it can read its public fields when it runs.
     */
    final Runnable updateRunnable = new GoListRefreshRunnable(this);
    private AdapterView.OnItemClickListener itemClickListener = new GoItemClickListener(this);

    /**
     * Each call starts a new loader thread. Callers show loadingDialog before calling.
     */
    protected final void loadTickets() {
        GoTicketLoaderThread loaderThread = new GoTicketLoaderThread(this);
        loaderThread.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_flight_list_layout);
        bindBackImageButton();
        // Without a network only a warning is shown, and the load still starts.
        if (!isNetworkAvailable(this)) {
            Toast.makeText(getApplicationContext(), getString(R.string.info_network_exceptional), Toast.LENGTH_LONG).show();
        }
        Bundle extras = getIntent().getExtras();
        ticketType = extras.getInt("ticketType");
        // Decides the header prefix here and whether onActivityResult checks the picked date
        // against the return date.
        tripType = extras.getInt("tripType");
        fromCode = extras.getString("fromCode");
        fromName = extras.getString("fromName");
        toCode = extras.getString("toCode");
        toName = extras.getString("toName");
        departDate = extras.getString("fromDate");
        returnDate = extras.getString("toDate");
        ticket = (TicketInternational) extras.getSerializable("ticket_international");
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIcon(R.drawable.dial_info_icon);
        loadingDialog.setMessage(getString(R.string.info_flight_search_go));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(true);
        loadingDialog.hide();
        listView = (ListView) findViewById(R.id.ticket_list);
        listView.setFocusableInTouchMode(true);
        listView.requestFocus();
        adapter = new InternationalFlightAdapter(this);
        listView.setAdapter(adapter);
        headerText = (TextView) findViewById(R.id.ticket_list_info1);
        routeText = (TextView) findViewById(R.id.ticket_list_info3);
        // One-way and round trips differ only in the prefix label; both headers read prefix,
        // departure date, then fromName.
        if (tripType == 1) {
            headerPrefix = "选择航班　";
            headerText.setText(headerPrefix + departDate + " " + fromName);
        } else {
            headerPrefix = "选择去程　";
            headerText.setText(headerPrefix + departDate + " " + fromName);
        }
        // toName is shown as the destination of the outbound leg.
        routeText.setText(toName);
        Button btn_prevday = (Button) findViewById(R.id.btn_prevday);
        Button btn_nextday = (Button) findViewById(R.id.btn_nextday);
        sortButton = (Button) findViewById(R.id.btn_sort_time);
        Button btn_date_choose = (Button) findViewById(R.id.btn_date_choose);
        btn_prevday.setOnClickListener(new GoPreviousDayClickListener(this));
        btn_nextday.setOnClickListener(new GoNextDayClickListener(this));
        sortButton.setOnClickListener(new GoSortToggleClickListener(this));
        btn_date_choose.setOnClickListener(new GoDatePickerClickListener(this));
        listView.setOnItemClickListener(itemClickListener);
        // The dialog is shown before the load starts, as loadTickets requires.
        loadingDialog.show();
        loadTickets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode and resultCode are not checked, so any returned intent that carries
        // selectDate is acted on.
        if (intent != null) {
            String d = intent.getStringExtra("selectDate");
            if (d != null) {
                // In a round trip a departure after the return is refused with a toast and no
                // reload, as the day buttons refuse it.
                if (tripType == 2 && !returnDate.equals("")) {
                    // Only a departure strictly after the return is refused; a departure on the
                    // 12th with a return on the 12th passes, and one on the 13th shows the toast.
                    Date departDateD = DateUtils.parseDate(d, "yyyy-MM-dd");
                    Date returnDateD = DateUtils.parseDate(returnDate, "yyyy-MM-dd");
                    Long departDateLong = Long.valueOf(departDateD.getTime());
                    Long returnDateLong = Long.valueOf(returnDateD.getTime());
                    if (departDateLong.longValue() > returnDateLong.longValue()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.error_pre_day_2), Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                // departDate changes only after validation, then the header is rebuilt and the
                // list reloaded with the dialog shown first.
                departDate = d;
                headerText.setText(headerPrefix + departDate + " " + fromName);
                loadingDialog.show();
                loadTickets();
            }
        }
    }
}
