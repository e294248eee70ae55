/*
 * Shows the details of an international flight pairing, either from a search result passed in the
 * intent extras or from a stored order looked up by the "orderId" extra. When an order id is
 * present, the saved search and the outbound and return flights are deserialized from the order
 * row and replace the extras, and the order status picks the label, visibility and click listener
 * of the bottom button. Airport and airline names for every shown flight are fetched in two
 * batched IN queries and cached in maps that the outbound and return panels then read. The price
 * area shows either the order's stored total with its passengers, or the outbound adult fare
 * before tax.
 */
package com.pellabex.android.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.AirlineDao;
import com.pellabex.android.db.dao.AirportDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Airline;
import com.pellabex.android.db.pojo.Airport;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.FlightGlobal;
import com.pellabex.android.db.pojo.PassengerInfo;
import com.pellabex.android.db.pojo.Search;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.FlightQuery;
import com.pellabex.android.util.BookingUtil;
import com.pellabex.android.util.ObjectSerializer;
import com.pellabex.android.util.PassengerListParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightGlobalViewController extends BaseController {

    /**
     * Replaced in onCreate by the extras or by the order's stored copy, so these initial instances
     * are never displayed; backFlight is read only when tripType is 2.
     */
    public FlightGlobal goFlight = new FlightGlobal();
    public FlightGlobal backFlight = new FlightGlobal();
    /**
     * Holds only the non-null outbound and return flights, and is used only to build the two name
     * lookup queries.
     */
    private List flightList = new ArrayList();
    /**
     * Maps airport code to display name, filled once in onCreate; a code with no matching row has
     * no entry, so its text view gets null.
     */
    public Map airportNames = new HashMap();
    /**
     * Maps airline code to display name, filled the same way as airportNames.
     */
    private Map airlineNames = new HashMap();
    public String pendingTicketOrderId = "";
    public String pendingOrderId = "";
    public String canOrderReply = "";
    public String pendingAdultPriceTax = "";
    /**
     * Created hidden at the end of the order and search setup, after the button listeners are
     * bound.
     */
    public ProgressDialog loadingDialog = null;
    /**
     * Created while the activity is constructed, so it is bound to that thread's looper and
     * runnables posted to it run there.
     */
    final Handler handler = new Handler();
    /**
     * Receives this controller, so it can reach the public fields when it runs.
     */
    final Runnable updateRunnable = new GlobalUpdateRunnable(this);

    // Escapes a value for use inside a quoted SQL literal
    private static String escapeSql(String value) {
        // String.valueOf turns null into the text "null" rather than throwing; a single quote is
        // doubled, so a'b becomes a''b and stays inside the quoted literal.
        return String.valueOf(value).replace("'", "''");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.international_flight_view_layout);
        // The extras bundle is required; both the search path and the order path read from it
        // before anything else.
        Bundle extras = getIntent().getExtras();
        ticketType = extras.getInt("ticketType");
        tripType = extras.getInt("tripType");
        fromCode = extras.getString("fromCode");
        fromName = extras.getString("fromName");
        toCode = extras.getString("toCode");
        toName = extras.getString("toName");
        departDate = extras.getString("fromDate");
        returnDate = extras.getString("toDate");
        // Either key may be absent, which gives null; for a one-way search backFlight is then null
        // and is skipped when building flightList.
        goFlight = (FlightGlobal) extras.getSerializable("flight_international_go");
        backFlight = (FlightGlobal) extras.getSerializable("flight_international_back");
        bindBackImageButton();
        TextView titleText = (TextView) findViewById(R.id.title);
        Button btn_order = (Button) findViewById(R.id.btn_order);
        // A non-empty order id switches the screen to showing a stored order; otherwise the extras
        // describe a flight that is about to be booked.
        String orderId = extras.getString("orderId");
        Dingdan dingdan = null;
        if (orderId != null && !orderId.equals("")) {
            DingdanDao dao = new DingdanDao(this);
            dingdan = dao.findByOrderId(orderId);
            Search search = null;
            try {
                // If no order is found, dingdan is null and this call throws; the catch below
                // returns, so dingdan is non-null in every line after the try.
                search = (Search) ObjectSerializer.deserialize(dingdan.getSearch());
                if (search == null) {
                    return;
                }
                titleText.setText("国际机票订单");
                // Trip and ticket types are stored as strings; a non-numeric value throws
                // NumberFormatException, which the catch turns into an early return.
                ticketType = Integer.parseInt(search.getTicketType());
                tripType = Integer.parseInt(search.getTripType());
                fromCode = search.getFromCode();
                fromName = search.getFromName();
                toCode = search.getToCode();
                toName = search.getToName();
                departDate = search.getFromDate();
                returnDate = search.getToDate();
                goFlight = (FlightGlobal) ObjectSerializer.deserialize(dingdan.getGo());
                if (goFlight == null) {
                    return;
                }
                // The return flight is deserialized only when the saved trip type is "2", so a
                // one-way order keeps backFlight as the extras gave it.
                if (search.getTripType().equals("2")) {
                    backFlight = (FlightGlobal) ObjectSerializer.deserialize(dingdan.getBack());
                    if (backFlight == null) {
                        return;
                    }
                }
            } catch (Exception e) {
                // Any failure leaves the screen with only the back button bound: no header, no
                // names and no loading dialog.
                return;
            }
            // Both values are date-only, so a departure today still counts as not yet past.
            Date dfrom = DateUtils.parseDate(departDate, "yyyy-MM-dd");
            Date dnow = DateUtils.currentDate("yyyy-MM-dd");
            // An unpaid "0A" order whose departure is today or later gets a pay label and
            // listener, but the button stays invisible while still taking up its space.
            if (dingdan.getStatus().equals("0A") && dfrom.getTime() >= dnow.getTime()) {
                btn_order.setVisibility(View.INVISIBLE);
                btn_order.setText(getString(R.string.info_pay_now));
                btn_order.setOnClickListener(new GlobalUnpaidDialClickListener(this));
            } else if (dingdan.getStatus().equals("00") || dingdan.getStatus().equals("01") || dingdan.getStatus().equals("02") || dingdan.getStatus().equals("03") || dingdan.getStatus().equals("04")) {
                btn_order.setVisibility(View.GONE);
            } else if (dingdan.getStatus().equals("09")) {
                btn_order.setVisibility(View.INVISIBLE);
                btn_order.setText(getString(R.string.info_contact));
                btn_order.setOnClickListener(new GlobalContactDialClickListener(this));
            } else if (BookingUtil.getStatusText(dingdan.getStatus(), search.getFromDate()).equals("已取消")) {
                btn_order.setText(getString(R.string.info_rebook));
                btn_order.setOnClickListener(new OpenGlobalListClickListener(this));
            } else {
                btn_order.setVisibility(View.INVISIBLE);
                btn_order.setText(getString(R.string.info_pay_now));
                btn_order.setOnClickListener(new GlobalDialClickListener(this));
                dingdan.setStatus("0A");
            }
            LinearLayout layout = (LinearLayout) findViewById(R.id.flight_view_header);
            TextView dingdanNo = (TextView) findViewById(R.id.dingdan_no);
            TextView flightStatus = (TextView) findViewById(R.id.flight_status);
            dingdanNo.setText(dingdan.getOrderId());
            // The status text uses departDate, which was just replaced by the saved search's
            // departure date.
            flightStatus.setText(BookingUtil.getStatusText(dingdan.getStatus(), departDate));
            layout.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("航班详情");
            // Search path: the button starts a new booking and the order header stays hidden.
            btn_order.setOnClickListener(new GlobalOrderClickListener(this));
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setIcon(R.drawable.dial_info_icon);
        loadingDialog.setMessage(getString(R.string.loading_message));
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setCancelable(true);
        // The dialog is built but kept hidden; nothing in this method shows it.
        loadingDialog.hide();
        if (goFlight != null) {
            flightList.add(goFlight);
        }
        if (backFlight != null) {
            flightList.add(backFlight);
        }
        // flightList is never null here, so only the size matters; with no flights both name
        // queries are skipped.
        if (flightList != null && flightList.size() > 0) {
            // 'TTTTT' is a placeholder so the IN list is never empty
            String _where = " code IN('TTTTT'";
            for (FlightGlobal flight : (List<FlightGlobal>) flightList) {
                _where += ", '" + escapeSql(flight.getFromAirportCode()) + "', '" + escapeSql(flight.getToAirportCode()) + "'";
            }

            _where += ") ";
            // Each returned row is keyed by its code, so a code that occurs more than once in the
            // query still yields a single map entry.
            for (Airport airport : (List<Airport>) new AirportDao(this).query(_where)) {
                airportNames.put(airport.getCode(), airport.getName());
            }

            // The same pattern is reused for airline codes, one per flight.
            _where = " code IN('TTTTT'";
            for (FlightGlobal flight : (List<FlightGlobal>) flightList) {
                _where += ", '" + escapeSql(flight.getAirLineCode()) + "'";
            }

            _where += ") ";
            for (Airline airline : (List<Airline>) new AirlineDao(this).query(_where)) {
                airlineNames.put(airline.getCode(), airline.getName());
            }

        }
        TextView text = (TextView) findViewById(R.id.go_content_date);
        ImageView logo = (ImageView) findViewById(R.id.go_airline_logo);
        TextView airlineName = (TextView) findViewById(R.id.go_airline_name);
        TextView flightNumber = (TextView) findViewById(R.id.go_flightNumber);
        TextView city1 = (TextView) findViewById(R.id.go_city_name_1);
        TextView time1 = (TextView) findViewById(R.id.go_time_1);
        TextView airport1 = (TextView) findViewById(R.id.go_airport_1);
        TextView city2 = (TextView) findViewById(R.id.go_city_name_2);
        TextView time2 = (TextView) findViewById(R.id.go_time_2);
        TextView airport2 = (TextView) findViewById(R.id.go_airport_2);
        float price = 0;
        text.setText(departDate);
        // goFlight must be non-null from here on; the outbound panel is filled without a null
        // check.
        String airlineCode = goFlight.getAirLineCode();
        // The logo drawable name is built from the lowercased airline code, so CA looks up al_ca;
        // getIdentifier returns 0 when no such drawable exists, and setBackgroundResource(0) then
        // clears the background.
        int resId = getResources().getIdentifier("al_" + airlineCode.toLowerCase(), "drawable", "com.pellabex.android");
        logo.setBackgroundResource(resId);
        airlineName.setText((CharSequence) airlineNames.get(goFlight.getAirLineCode()));
        // Orders flagged "1" show only the flight number, with empty times and no base price; the
        // same flag test is repeated for the return panel and the stay limits.
        if (dingdan == null || dingdan.getFlag() == null || !dingdan.getFlag().equals("1")) {
            flightNumber.setText(goFlight.getAirLineCode() + goFlight.getFlightNumber());
            // The departure time comes from getToDateTime and the arrival time from
            // getAriDateTime; each full "yyyy-MM-dd HH:mm" value is cut to its time, so a value
            // ending in 08:05 shows as 08:05.
            time1.setText(DateUtils.formatDate(DateUtils.parseDate(goFlight.getToDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
            time2.setText(DateUtils.formatDate(DateUtils.parseDate(goFlight.getAriDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
            // The parsed fare is used only by the search-path price text at the end; a non-numeric
            // value throws out of onCreate.
            price = Float.parseFloat(goFlight.getAdultPrice());
        } else {
            flightNumber.setText(goFlight.getAirLineCode() + goFlight.getFlightNumber());
            time1.setText("");
            time2.setText("");
        }
        // The outbound leg runs from fromName to toName, while the return panel below swaps the
        // two.
        city1.setText(fromName);
        airport1.setText((CharSequence) airportNames.get(goFlight.getFromAirportCode()));
        city2.setText(toName);
        airport2.setText((CharSequence) airportNames.get(goFlight.getToAirportCode()));
        // Only round trips reveal the return panels, and backFlight must then be non-null.
        if (tripType == 2) {
            LinearLayout header = (LinearLayout) findViewById(R.id.back_content_header);
            LinearLayout descr = (LinearLayout) findViewById(R.id.back_content_description_top);
            header.setVisibility(View.VISIBLE);
            descr.setVisibility(View.VISIBLE);
            TextView backText = (TextView) findViewById(R.id.back_content_date);
            ImageView backLogo = (ImageView) findViewById(R.id.back_airline_logo);
            TextView backairlineName = (TextView) findViewById(R.id.back_airline_name);
            TextView backFlightNumber = (TextView) findViewById(R.id.back_flightNumber);
            TextView backcity1 = (TextView) findViewById(R.id.back_city_name_1);
            TextView backtime1 = (TextView) findViewById(R.id.back_time_1);
            TextView backairport1 = (TextView) findViewById(R.id.back_airport_1);
            TextView backcity2 = (TextView) findViewById(R.id.back_city_name_2);
            TextView backtime2 = (TextView) findViewById(R.id.back_time_2);
            TextView backairport2 = (TextView) findViewById(R.id.back_airport_2);
            backText.setText(returnDate);
            backLogo.setBackgroundResource(getResources().getIdentifier("al_" + backFlight.getAirLineCode().toLowerCase(), "drawable", "com.pellabex.android"));
            backairlineName.setText((CharSequence) airlineNames.get(backFlight.getAirLineCode()));
            if (dingdan == null || dingdan.getFlag() == null || !dingdan.getFlag().equals("1")) {
                backFlightNumber.setText(backFlight.getAirLineCode() + backFlight.getFlightNumber());
                backtime1.setText(DateUtils.formatDate(DateUtils.parseDate(backFlight.getToDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
                backtime2.setText(DateUtils.formatDate(DateUtils.parseDate(backFlight.getAriDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
            } else {
                backFlightNumber.setText(backFlight.getAirLineCode() + backFlight.getFlightNumber());
                backtime1.setText("");
                backtime2.setText("");
            }
            backcity1.setText(toName);
            backairport1.setText((CharSequence) airportNames.get(backFlight.getFromAirportCode()));
            backcity2.setText(fromName);
            backairport2.setText((CharSequence) airportNames.get(backFlight.getToAirportCode()));
        }
        // The flight's own description is preferred; when it is empty, FlightQuery builds the fare
        // rule text from the route, date, tid, airline and fare basis.
        String imContent = goFlight.getDescription();
        if (imContent == null || imContent.equals("")) {
            imContent = FlightQuery.buildClause(fromCode, toCode, departDate, goFlight.getTid(), goFlight.getAirLineCode(), goFlight.getFareBasis());
        }
        TextView flight_clause = (TextView) findViewById(R.id.flight_clause);
        TextView remain_time = (TextView) findViewById(R.id.flight_remain_time);
        if (imContent != null && !imContent.equals("")) {
            // The simple HTML is flattened to plain text; "</font><br>" must be replaced before
            // "<br>", otherwise the closing font tag would be left in the text.
            String p = imContent.replaceAll("<font color=Black>", "");
            p = p.replaceAll("</font><br>", "\n");
            p = p.replaceAll("<br>", "\n");
            p = p.replaceAll("<br />", "\n");
            flight_clause.setText(p);
        } else {
            flight_clause.setText(getString(R.string.nil));
        }
        if (dingdan == null || dingdan.getFlag() == null || !dingdan.getFlag().equals("1")) {
            // With a minimum of 7 and a maximum of 30 this gives "7", the day label, the separator
            // label, "30" and the day label again.
            String rt = goFlight.getMinRemain() + getString(R.string.day) + getString(R.string.remain_time_did) + goFlight.getMaxRemain() + getString(R.string.day);
            remain_time.setText(rt);
        } else {
            remain_time.setText("");
        }
        TextView priceText = (TextView) findViewById(R.id.price);
        // Order path: the stored order price replaces the computed fare, and the plain price view
        // is hidden.
        if (dingdan != null) {
            TextView passengerText = (TextView) findViewById(R.id.price_text);
            // An order with a PNR is labelled with the total-price string; one without a PNR gets
            // a fixed tax-inclusive label instead. Both show the same stored price.
            if (dingdan.getPnr() != null && !dingdan.getPnr().equals("")) {
                String p = dingdan.getPrice();
                passengerText.setText(getString(R.string.flight_total_price) + getString(R.string.RMB) + p);
            } else {
                String p = dingdan.getPrice();
                passengerText.setText("含税总价：" + getString(R.string.RMB) + p);
            }
            passengerText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
            // Flag "1" orders carry their passengers as an HTML description; other orders keep
            // them in data, which PassengerListParser turns into one row each.
            if ("1".equals(dingdan.getFlag())) {
                TextView pt = (TextView) findViewById(R.id.passenger_text);
                pt.setText(Html.fromHtml("<b>乘机人</b>：<br>" + dingdan.getDescription()));
                pt.setVisibility(View.VISIBLE);
            } else {
                LinearLayout layout = (LinearLayout) findViewById(R.id.passenger_list);
                List passenger = PassengerListParser.parsePassengers(dingdan.getData());
                if (passenger != null && passenger.size() > 0) {
                    // Counts from 1 and prefixes each passenger name with its position.
                    int p = 0;
                    for (PassengerInfo pi : (List<PassengerInfo>) passenger) {
                        p++;
                        // Inflated with no parent; addView then attaches the row to
                        // passenger_list.
                        View item = getLayoutInflater().inflate(R.layout.i_view_passenger_list_item, null);
                        TextView name = (TextView) item.findViewById(R.id.name);
                        TextView pr = (TextView) item.findViewById(R.id.price);
                        TextView tax = (TextView) item.findViewById(R.id.tax);
                        TextView total = (TextView) item.findViewById(R.id.total);
                        name.setText(p + "　" + pi.getName());
                        pr.setText(getString(R.string.RMB) + pi.getPrice());
                        tax.setText(getString(R.string.RMB) + pi.getTax());
                        total.setText(getString(R.string.RMB) + pi.getTotal());
                        layout.addView(item);
                    }

                    // The list is revealed only when at least one passenger was parsed.
                    layout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            TextView passengerText = (TextView) findViewById(R.id.price_text);
            // A float joined to a string always shows a decimal part, so an adult price of "1234"
            // is displayed as 1234.0.
            passengerText.setText("成人：" + getString(R.string.RMB) + price + "（未含税）");
            passengerText.setVisibility(View.VISIBLE);
            priceText.setVisibility(View.GONE);
        }
    }
}
