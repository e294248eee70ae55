/*
 * Robolectric tests that walk the international booking flow: the search form, the outbound and
 * return lists with date stepping and sorting, the details, the order request, confirmation by
 * phone or by the full passenger form, and the stored order screen by status. Helpers chain the
 * screens: goList opens an HKG outbound list for a trip type, destination and day offsets, details
 * takes the first row of each list, and ordered presses order and returns the next screen.
 * refusingNextConnection sends exactly one connection through a local SOCKS listener that answers
 * "false", for the refused-order path. Orders, passengers and config are read back through the
 * DAOs.
 */
package com.pellabex.android.view;

import static com.pellabex.android.Host.day;
import static com.pellabex.android.Host.text;
import static com.pellabex.android.Host.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.FlightGlobal;
import com.pellabex.android.util.FlightUtil;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pellabex.android.HostRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The international fixed-price flow, from the search form to the stored order, against the stand-in server. */
@RunWith(HostRunner.class)
public class GlobalFlowTest {

  @Before
  public void storage() {
    Host.mountStorage();
  }


  static MotionEvent at(float x) {
    // A move event at the given x with y fixed at 100, used for the two ends of a fling.
    return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0);
  }

  static Intent started(Activity from, Class<?> expected) {
    // Takes the next started intent from the shadow's queue, so a second call sees the one after
    // it.
    Intent intent = shadowOf(from).getNextStartedActivity();
    assertNotNull(intent);
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return intent;
  }



  static FlightGlobalListGoController goList(int tripType, String to, int depart, int ret) throws Exception {
    // Trip type 1 is the one-way list and 2 the round trip, as the tests below use them; the
    // origin and the destination name stay fixed whatever code is passed.
    Intent i = new Intent().putExtra("ticketType", 2).putExtra("tripType", tripType)
        .putExtra("fromCode", "HKG").putExtra("fromName", "香港").putExtra("toCode", to).putExtra("toName", "东京")
        .putExtra("fromDate", day(depart)).putExtra("toDate", day(ret));
    FlightGlobalListGoController list = Host.start(FlightGlobalListGoController.class, i);
    // Gives the list's search time to answer before callers assert on it.
    Host.run(1000, 100);
    return list;
  }

  static void tap(Activity list, int position) {
    ((ListView) list.findViewById(R.id.ticket_list)).performItemClick(null, position, position);
  }

  /** Round trip HKG-NRT (depart tomorrow, back in 3 days) through both lists to the details. */
  static FlightGlobalViewController details() throws Exception {
    FlightGlobalListGoController go = goList(2, "NRT", 1, 3);
    // Row 0 of the outbound list opens the return list, whose row 0 opens the details.
    tap(go, 0);
    Activity back = Host.next(go);
    Host.run(1000, 100);
    tap(back, 0);
    return (FlightGlobalViewController) Host.next(back);
  }

  /** The details' order button, through the stand-in server, to the confirmation screen. */
  static GlobalNextController ordered(FlightGlobalViewController view) throws Exception {
    click(view, R.id.btn_order);
    Host.run(1500, 100);
    // Returns null when no screen was started, which the refused-order test relies on.
    return (GlobalNextController) Host.next(view);
  }

  /**
   * The controllers hold raw lists, so each element is cast; the getToDateTime strings are
   * compared against day(n) prefixes and against one another.
   */
  static List<String> departures(List flights) {
    List<String> out = new ArrayList<String>();
    for (Object f : flights) {
      out.add(((FlightGlobal) f).getToDateTime());
    }
    return out;
  }

  @Test
  public void searchFormFromDomesticSwipe() throws Exception {
    DomesticController domestic = Host.start(DomesticController.class, new Intent());
    // A leftward fling (velocity -800) on the domestic form opens the international form; the
    // rightward one below goes back.
    domestic.onFling(at(200), at(100), -800, 0);
    GlobalController form = (GlobalController) Host.next(domestic);
    assertTrue(Host.texts(form).contains("香港"));

    click(form, R.id.btn_history2);
    // History opens with ticketType 2.
    assertEquals(2, started(form, HistoryController.class).getIntExtra("ticketType", 0));
    form.onFling(at(100), at(160), 800, 0);
    started(form, DomesticController.class);

    ListView rows = (ListView) form.findViewById(android.R.id.list);
    // Row 1 opens the city picker, whose result is handed back by hand with the NRT code.
    rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
    Intent pick = shadowOf(form).getNextStartedActivity();
    shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
        new Intent().putExtra("cityName", "东京成田").putExtra("cityCode", "NRT"));
    click(form, R.id.btn_search);
    Intent list = started(form, FlightGlobalListGoController.class);
    assertEquals("HKG", list.getStringExtra("fromCode"));
    assertEquals("NRT", list.getStringExtra("toCode"));
    assertEquals(2, list.getIntExtra("tripType", 0));
    // With no dates chosen, the search carries day(1) to day(4).
    assertEquals(day(1), list.getStringExtra("fromDate"));
    assertEquals(day(4), list.getStringExtra("toDate"));
  }

  @Test
  public void outboundListStepsPicksDateAndOpensReturnList() throws Exception {
    FlightGlobalListGoController go = goList(2, "NRT", 1, 4);
    assertTrue(go.adapter.getCount() > 0);
    // The header joins the departure date and the origin name.
    assertEquals("选择去程　" + day(1) + " 香港", go.infoText.getText().toString());

    click(go, R.id.btn_nextday);
    Host.run(1000, 100);
    assertEquals("选择去程　" + day(2) + " 香港", go.infoText.getText().toString());
    // The first flight now starts on the new day, showing a fresh search ran.
    assertTrue(departures(go.flightList).get(0).startsWith(day(2)));

    click(go, R.id.btn_date_choose);
    Intent calendar = started(go, CalendarController.class);
    // A date picked in the calendar is accepted and the list searches again.
    shadowOf(go).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(3)));
    Host.run(1000, 100);
    assertEquals(day(3), go.departDate);
    assertTrue(departures(go.flightList).get(0).startsWith(day(3)));

    tap(go, 0);
    Intent back = started(go, FlightGlobalListBackController.class);
    // The chosen outbound flight goes to the return list as a serializable extra, with the return
    // date unchanged.
    assertEquals(go.flightList.get(0), back.getSerializableExtra("flight_international_go"));
    assertEquals(day(4), back.getStringExtra("toDate"));
  }

  @Test
  public void emptyAnswerShowsCallUsDialog() throws Exception {
    FlightGlobalListGoController go = goList(1, "PEK", 1, 4);
    // This one-way route returns no flights, so the list is empty and the call-us dialog shows.
    assertEquals(0, go.adapter.getCount());
    TextView title = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title);
    assertEquals(go.getString(R.string.phone_call_msg), title.getText().toString());
    go.flightList = null; // so does a failed search, which leaves no list
    // A null list takes the same path and shows a new dialog, seen through a different title view.
    go.updateRunnable.run();
    assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.title) != title);
  }

  @Test
  public void dateSteppingLimits() throws Exception {
    FlightGlobalListGoController today = goList(1, "NRT", 0, 4);
    // Departing today, stepping back a day is refused and the date is kept.
    click(today, R.id.btn_prevday);
    assertEquals(today.getString(R.string.error_pre_day), ShadowToast.getTextOfLatestToast());
    assertEquals(day(0), today.departDate);

    FlightGlobalListGoController sameDay = goList(2, "NRT", 2, 2);
    // Departure and return on the same day: stepping the departure forward would pass the return,
    // so it is refused.
    click(sameDay, R.id.btn_nextday);
    assertEquals(sameDay.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(2), sameDay.departDate);
    ShadowToast.reset(); // a picked departure after the return is refused too
    click(sameDay, R.id.btn_date_choose);
    shadowOf(sameDay).receiveResult(started(sameDay, CalendarController.class), Activity.RESULT_OK, new Intent().putExtra("selectDate", day(3)));
    assertEquals(sameDay.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(2), sameDay.departDate);

    tap(sameDay, 0);
    FlightGlobalListBackController back = (FlightGlobalListBackController) Host.next(sameDay);
    Host.run(1000, 100);
    // The return list header shows the return date and the destination name.
    assertEquals("选择返程　" + day(2) + " 东京", back.infoText.getText().toString());
    // Stepping the return back before the departure is refused and the date is kept.
    click(back, R.id.btn_prevday);
    assertEquals(back.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(2), back.returnDate);
    ShadowToast.reset(); // so is a picked return before the departure, which is not kept
    click(back, R.id.btn_date_choose);
    shadowOf(back).receiveResult(started(back, CalendarController.class), Activity.RESULT_OK, new Intent().putExtra("selectDate", day(1)));
    assertEquals(back.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(2), back.returnDate);
    // Stepping forward works and searches again for the new day.
    click(back, R.id.btn_nextday);
    Host.run(1000, 100);
    assertEquals(day(3), back.returnDate);
    assertTrue(departures(back.flights).get(0).startsWith(day(3)));
  }

  @Test
  public void sortsToggleBetweenAscendingAndDescending() throws Exception {
    FlightGlobalListGoController go = goList(2, "NRT", 1, 4);
    // The first click sorts times ascending, the second descending.
    click(go, R.id.btn_sort_time);
    List<String> times = departures(go.flightList);
    assertTrue(times.get(0).compareTo(times.get(times.size() - 1)) < 0);
    click(go, R.id.btn_sort_time);
    times = departures(go.flightList);
    assertTrue(times.get(0).compareTo(times.get(times.size() - 1)) > 0);
    click(go, R.id.btn_sort_price);
    // The price sort is checked ascending, parsing each adult price as a float.
    float first = Float.parseFloat(((FlightGlobal) go.flightList.get(0)).getAdultPrice());
    float last = Float.parseFloat(((FlightGlobal) go.flightList.get(go.flightList.size() - 1)).getAdultPrice());
    assertTrue(first <= last);
  }

  @Test
  public void returnListOpensDetailsWithBothLegs() throws Exception {
    FlightGlobalViewController view = details();
    assertEquals("NRT", view.backFlight.getFromAirportCode());
    assertTrue(view.backFlight.getToDateTime().startsWith(day(3)));
    assertEquals(View.VISIBLE, view.findViewById(R.id.back_content_header).getVisibility());
    // The adult price is parsed and printed as a float, so "1000" shows as "1000.0".
    assertEquals("成人：" + view.getString(R.string.RMB) + Float.parseFloat(view.goFlight.getAdultPrice()) + "（未含税）", text(view, R.id.price_text));
    // The clause text has no literal "<br>" left in it.
    assertFalse(text(view, R.id.flight_clause).contains("<br>"));
    view.goFlight.setDescription(null); // a flight without fare text gets the clause of its fare
    // The details are restarted with the changed outbound flight so the clause is built from the
    // fare instead of the description.
    view = Host.start(FlightGlobalViewController.class, new Intent(view.getIntent()).putExtra("flight_international_go", view.goFlight));
    assertTrue(text(view, R.id.flight_clause).startsWith("退票："));
  }

  @Test
  public void orderRefusedByTheServerIsNotPlaced() throws Exception {
    FlightGlobalViewController view = details();
    refusingNextConnection();
    // No confirmation screen starts, and an alert with the call-us message shows instead.
    assertNull(ordered(view));
    assertEquals(view.getString(R.string.phone_call_msg),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  /** The next connection meets a server that answers "false" (no ordering now); later ones go through. */
  static void refusingNextConnection() throws Exception {
    // Port 0 takes any free port, backlog 1, loopback only; the 10 s timeout ends the wait if no
    // connection comes.
    final ServerSocket socks = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
    socks.setSoTimeout(10000);
    final ProxySelector direct = ProxySelector.getDefault();
    ProxySelector.setDefault(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        // The first select call restores the previous selector, so only the next connection goes
        // through this proxy.
        ProxySelector.setDefault(direct);
        return Collections.singletonList(new Proxy(Proxy.Type.SOCKS, socks.getLocalSocketAddress()));
      }

      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException e) {}
    });
    new Thread(() -> {
      // try-with-resources closes the listening and accepted sockets once the one answer is sent.
      try (ServerSocket s = socks; Socket c = s.accept()) { // SOCKS 5 without authentication, then HTTP
        DataInputStream in = new DataInputStream(c.getInputStream());
        OutputStream out = c.getOutputStream();
        // readUnsignedShort reads two bytes at once; its low byte is the count of method bytes,
        // which are then skipped.
        in.readFully(new byte[in.readUnsignedShort() & 0xff]);
        out.write(new byte[] {5, 0});
        byte[] request = new byte[4];
        in.readFully(request);
        // After the 4-byte request header, the rest is skipped: 18 bytes when its fourth byte is
        // 4, otherwise 6.
        in.readFully(new byte[request[3] == 4 ? 18 : 6]);
        out.write(new byte[] {5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
        BufferedReader lines = new BufferedReader(new InputStreamReader(in));
        // Skips the HTTP request lines up to the blank line that ends the headers.
        while (!lines.readLine().isEmpty()) {}
        // Content-Length 5 matches the five characters of "false".
        out.write("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nfalse".getBytes());
        out.flush();
      } catch (IOException e) {
        // Any IOException, including the accept timeout, ends the thread with an unchecked
        // exception.
        throw new RuntimeException(e);
      }
    }).start();
  }

  @Test
  public void orderStepStoresOrderAndOpensConfirmation() throws Exception {
    FlightGlobalViewController view = details();
    GlobalNextController next = ordered(view);
    assertNotNull(next);
    Dingdan stored = new DingdanDao(view).findByOrderId(next.orderId);
    // The stored order has status "0A" and type "2".
    assertEquals("0A", stored.getStatus());
    assertEquals("2", stored.getType());
    // Price and tax are added as floats, so 1000 plus 200 is stored as "1200.0" and shown after
    // the currency sign.
    float total = Float.parseFloat(view.goFlight.getAdultPrice()) + Float.parseFloat(next.adultPriceTax);
    assertEquals("" + total, stored.getPrice());
    assertEquals(next.getString(R.string.RMB) + total, text(next, R.id.price_3_2));

    // A later attempt on the same screen that gets no order must not reuse this one.
    view.updateRunnable.run();
    // No new screen starts; the call-us alert shows instead.
    assertNull(shadowOf(view).getNextStartedActivity());
    assertEquals(view.getString(R.string.phone_call_msg),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
  }

  @Test
  public void quickConfirmByPhoneOpensStoredOrder() throws Exception {
    GlobalNextController next = ordered(details());
    EditText phone = (EditText) next.findViewById(R.id.passenger_phone);
    phone.setText("12345");
    click(next, R.id.btn_submit);
    // A five-digit phone number is refused with a toast.
    assertEquals(next.getString(R.string.error_passenger_invalid_phone), ShadowToast.getTextOfLatestToast());
    phone.setText("13800138000");
    click(next, R.id.btn_submit);
    Host.run(1500, 100);
    // The accepted phone number is kept in the config row's updateTime field.
    assertEquals("13800138000", new ConfigDao(next).getConfig().getUpdateTime());
    FlightGlobalViewController order = (FlightGlobalViewController) Host.next(next);
    // Confirming closes the confirmation screen and opens the order, shown as awaiting payment.
    assertTrue(next.isFinishing());
    assertEquals(next.orderId, text(order, R.id.dingdan_no));
    assertEquals("待支付", text(order, R.id.flight_status));
  }

  @Test
  public void passengerFormSavesEditsDeletesAndSubmits() throws Exception {
    GlobalNextController next = ordered(details());
    click(next, R.id.btn_more);
    FlightGlobalOrderController form = (FlightGlobalOrderController) Host.next(next);
    assertEquals(next.orderId, form.orderId);
    assertEquals(View.VISIBLE, form.findViewById(R.id.no_data).getVisibility());

    form.lastNameEdit.setText("ZHANG");
    form.firstNameEdit.setText("SAN");
    form.idEdit.setText("E1234567");
    form.femaleRadio.setChecked(true);
    click(form, R.id.btn_passenger_birthday_pick);
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months count from 0, so month 4 is written as "05".
    picker.updateDate(1990, 4, 6);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("1990-05-06", form.birthdayEdit.getText().toString());
    click(form, R.id.btn_passenger_valid_pick);
    picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // Month 0 is written as "01".
    picker.updateDate(2030, 0, 31);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("2030-01-31", form.validEdit.getText().toString());

    click(form, R.id.btn_save);
    PassengerDao passengers = new PassengerDao(form);
    // Saving stores the passenger under idtype '2' with sex "0" for female and hides the no-data
    // view.
    assertEquals("0", passengers.query("idtype='2'").get(0).getSex());
    assertEquals(1, form.passengerAdapter.getCount());
    assertEquals(View.GONE, form.findViewById(R.id.no_data).getVisibility());

    // The quick button clears the form; tapping the saved row fills it back, gender and validity
    // included.
    click(form, R.id.btn_quick);
    assertEquals("", form.lastNameEdit.getText().toString());
    ListView saved = (ListView) form.findViewById(android.R.id.list);
    saved.performItemClick(null, 0, 0);
    assertEquals("E1234567", form.idEdit.getText().toString());
    assertEquals("2030-01-31", form.validEdit.getText().toString());
    assertTrue(form.femaleRadio.isChecked());
    click(form, R.id.btn_delete);
    // Delete removes the passenger from the table.
    assertEquals(0, passengers.query("idtype='2'").size());

    form.lastNameEdit.setText("LI");
    form.firstNameEdit.setText("SI");
    form.idEdit.setText("G7654321");
    form.phoneEdit.setText("13900139000");
    click(form, R.id.btn_submit);
    Host.run(1500, 100);
    FlightGlobalViewController order = (FlightGlobalViewController) Host.next(form);
    assertEquals(next.orderId, text(order, R.id.dingdan_no));
    assertTrue(Host.texts(order).contains("1　LI SI"));
    // The order lists the submitted passenger, and the server reports the order's status as "00".
    assertEquals("00", FlightUtil.queryOrderStatus(next.orderId).get(next.orderId));
  }

  @Test
  public void oneWayDetailsOrderModeButtonsDialAndRebook() throws Exception {
    FlightGlobalListGoController go = goList(1, "NRT", 1, 4);
    // The one-way header wording differs from the round trip's.
    assertEquals("选择航班 " + day(1) + " 香港", go.infoText.getText().toString());
    tap(go, 0);
    FlightGlobalViewController view = (FlightGlobalViewController) Host.next(go);
    // With no return leg, the return header is hidden.
    assertEquals(View.GONE, view.findViewById(R.id.back_content_header).getVisibility());
    GlobalNextController next = ordered(view);
    Intent open = new Intent().putExtra("orderId", next.orderId);
    FlightGlobalViewController order = Host.start(FlightGlobalViewController.class, open);
    assertTrue(Host.texts(order).contains("国际机票订单"));
    // The total shown comes from the stored order's price.
    assertTrue(Host.texts(order).contains("含税总价：" + order.getString(R.string.RMB) + new DingdanDao(order).findByOrderId(next.orderId).getPrice()));
    click(order, R.id.btn_order);
    // For a new order the button dials the service number.
    Intent dial = shadowOf(order).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:" + order.getString(R.string.phone_call_nb), dial.getData().toString());

    DingdanDao dao = new DingdanDao(order);
    Dingdan stored = dao.findByOrderId(next.orderId);
    stored.setStatus("09");
    dao.update("dingdan", stored);
    order = Host.start(FlightGlobalViewController.class, open);
    // Status "09" turns the button into the contact label, which still dials.
    assertEquals(order.getString(R.string.info_contact), text(order, R.id.btn_order));
    click(order, R.id.btn_order);
    assertEquals(Intent.ACTION_DIAL, shadowOf(order).getNextStartedActivity().getAction());

    stored.setStatus("05");
    dao.update("dingdan", stored);
    order = Host.start(FlightGlobalViewController.class, open);
    // Status "05" shows as cancelled, and the button becomes rebook, which opens the search form
    // preset to NRT one-way.
    assertEquals("已取消", text(order, R.id.flight_status));
    assertEquals(order.getString(R.string.info_rebook), text(order, R.id.btn_order));
    click(order, R.id.btn_order);
    GlobalController form = (GlobalController) Host.next(order);
    assertEquals("NRT", form.toCode);
    assertEquals(1, form.tripType);
  }
}
