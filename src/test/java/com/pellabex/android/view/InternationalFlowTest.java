/*
 * Drives the international ticket screens end to end under Robolectric. Each test starts a
 * controller through Host, clicks its views, and reads the intents it queues through shadowOf; the
 * next screen is then started with that same intent, so later screens see only the extras the
 * earlier one produced. The helpers build the fare list from fixed PEK-to-NRT extras, tap list
 * rows, pick cities and dates, and wait for loading dialogs before asserting. The tests cover date
 * rules for one-way and round trips, sorting, the dialogs shown when the server refuses, and an
 * order from creation through the stored view to rebooking.
 */
package com.pellabex.android.view;

import static com.pellabex.android.Host.day;
import static com.pellabex.android.Host.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.util.DateUtils;
import java.net.ProxySelector;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pellabex.android.HostRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The international fare flow, from the home screen's button to the stored order, against the stand-in server. */
@RunWith(HostRunner.class)
public class InternationalFlowTest {
  /**
   * Captured when the test instance is built, which is before setUp runs.
   */
  private final ProxySelector proxies = ProxySelector.getDefault();

  @Before
  public void setUp() {
    Host.mountStorage();
  }

  @After
  public void tearDown() {
    // Puts back the JVM-wide default saved in the field, so a selector change made during one test
    // cannot reach later tests.
    ProxySelector.setDefault(proxies);
  }

  @Test
  public void searchFormTakesPickedCitiesAndOpensFares() throws Exception {
    // A null intent starts the home screen with no extras.
    IndexController index = Host.start(IndexController.class, null);
    index.findViewById(R.id.btn_international).performClick();
    // The cast makes sure the button click led to the international form.
    InternationalController form = (InternationalController) Host.next(index);
    assertEquals("HKG", form.fromCode);
    assertTrue(Host.texts(form).contains("香港"));
    form.findViewById(R.id.btn_history2).performClick();
    // getNextStartedActivity removes the intent it returns, so the search click below is checked
    // against its own intent.
    assertEquals(HistoryController.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    form.findViewById(R.id.btn_single).performClick();
    ListView rows = (ListView) form.findViewById(android.R.id.list);
    // Gives the list time to lay out its rows; pick relies on getChildAt returning real rows.
    Host.run(100, 100);

    Intent picked = pick(form, rows, 0, "北京");
    assertEquals("PEK", picked.getStringExtra("cityCode"));
    assertEquals("PEK", form.fromCode);
    picked = pick(form, rows, 1, "东京成田");
    assertEquals("NRT", picked.getStringExtra("cityCode"));
    // The picked name must also show in the row's right-hand text, not only in the stored code.
    assertEquals("东京成田", ((TextView) rows.getChildAt(1).findViewById(R.id.textRight)).getText().toString());

    form.findViewById(R.id.btn_search).performClick();
    Intent search = shadowOf(form).getNextStartedActivity();
    assertEquals(TicketInternationalListController.class.getName(), search.getComponent().getClassName());
    assertEquals("PEK", search.getStringExtra("fromCode"));
    assertEquals("NRT", search.getStringExtra("toCode"));
    // getIntExtra falls back to 0, so a missing tripType or ticketType extra fails these checks
    // rather than passing by chance.
    assertEquals(1, search.getIntExtra("tripType", 0));
    assertEquals(2, search.getIntExtra("ticketType", 0));
    form.findViewById(R.id.btn_back).performClick();
    assertTrue(form.isFinishing());
  }

  @Test
  public void fareListChangesDaySortsByPriceAndOpensFlights() throws Exception {
    TicketInternationalListController fares = fares(1, day(1), "");
    assertTrue(fares.adapter.getCount() > 2);
    // The first click must give a descending order and the second an ascending one; only the first
    // and last adult prices are compared.
    fares.findViewById(R.id.btn_sort_price).performClick();
    assertTrue(price(fares.tickets, 0) >= price(fares.tickets, fares.tickets.size() - 1));
    fares.findViewById(R.id.btn_sort_price).performClick();
    assertTrue(price(fares.tickets, 0) <= price(fares.tickets, fares.tickets.size() - 1));

    fares.findViewById(R.id.btn_nextday).performClick();
    waitLoaded(fares.loadingDialog);
    // The header combines the new day with the departure city's name once the reload has finished.
    assertEquals("请选择票价\u3000" + day(2) + " 北京", fares.headerInfo.getText().toString());
    assertTrue(fares.adapter.getCount() > 0);

    fares.findViewById(R.id.btn_date_choose).performClick();
    ShadowActivity.IntentForResult calendar = shadowOf(fares).getNextStartedActivityForResult();
    assertEquals(day(2), calendar.intent.getStringExtra("selectDate"));
    // Feeds the calendar's answer back as if it had returned RESULT_OK, which makes the list
    // reload for day(0).
    shadowOf(fares).receiveResult(calendar.intent, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(0)));
    waitLoaded(fares.loadingDialog);
    assertEquals(day(0), fares.departDate);
    // From day(0) the previous-day button is refused: the date stays and the error_pre_day toast
    // shows.
    fares.findViewById(R.id.btn_prevday).performClick();
    assertEquals(day(0), fares.departDate);
    assertEquals(fares.getString(R.string.error_pre_day), ShadowToast.getTextOfLatestToast());

    // The tapped fare and the date now in force must both reach the outbound flight list.
    FlightInternationalListGoController go = (FlightInternationalListGoController) tap(fares, R.id.ticket_list, 0);
    assertEquals(fares.tickets.get(0), go.ticket);
    assertEquals(day(0), go.departDate);
    fares.findViewById(R.id.btn_back).performClick();
    assertTrue(fares.isFinishing());
  }

  @Test
  public void outboundListOpensDetailForOneWayAndReturnsForRoundTrip() throws Exception {
    FlightInternationalListGoController go = outbound(fares(1, day(1), ""));
    assertEquals("选择航班　" + day(1) + " 北京", go.headerText.getText().toString());
    View row = go.adapter.getView(0, null, null);
    assertEquals("东京成田", ((TextView) row.findViewById(R.id.to_airport)).getText().toString());
    go.findViewById(R.id.btn_nextday).performClick();
    waitLoaded(go.loadingDialog);
    assertEquals(day(2), go.departDate);
    assertTrue(go.adapter.getCount() > 0);
    go.findViewById(R.id.btn_sort_time).performClick();
    // One click on the time sort must leave timeOrder at 1.
    assertEquals(1, go.timeOrder);
    // With tripType 1, tapping a flight goes straight to the detail screen and not to a return
    // list.
    assertTrue(tap(go, R.id.ticket_list, 0) instanceof FlightInternationalViewController);

    TicketInternationalListController roundFares = fares(2, day(1), day(1)); // a picked departure after the return is refused
    roundFares.findViewById(R.id.btn_date_choose).performClick();
    shadowOf(roundFares).receiveResult(shadowOf(roundFares).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(2)));
    assertEquals(day(1), roundFares.departDate);
    assertEquals(roundFares.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    FlightInternationalListGoController round = outbound(roundFares);
    assertEquals("选择去程　" + day(1) + " 北京", round.headerText.getText().toString());
    round.findViewById(R.id.btn_nextday).performClick();
    // Departure and return are both day(1), so moving to the next day would put departure after
    // the return and is refused.
    assertEquals(day(1), round.departDate);
    assertEquals(round.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    // Clears earlier toasts so the next assertion can only pass on a toast raised by the
    // date-picker result.
    ShadowToast.reset();
    round.findViewById(R.id.btn_date_choose).performClick();
    shadowOf(round).receiveResult(shadowOf(round).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(2)));
    assertEquals(day(1), round.departDate);
    assertEquals(round.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    // With tripType 2, tapping an outbound flight opens the return list.
    Activity back = tap(round, R.id.ticket_list, 0);
    assertTrue(back instanceof FlightInternationalListBackController);
    round.findViewById(R.id.btn_back).performClick();
    assertTrue(round.isFinishing());
  }

  @Test
  public void returnListRefusesReturnBeforeDepartureAndOpensDetail() throws Exception {
    // Both dates are day(2), so the return cannot move one day earlier without falling before the
    // departure.
    FlightInternationalListBackController back = (FlightInternationalListBackController) tap(outbound(fares(2, day(2), day(2))), R.id.ticket_list, 0);
    waitLoaded(back.loadingDialog);
    assertEquals("选择返程　" + day(2) + " 东京成田", back.headerText.getText().toString());
    assertTrue(back.adapter.getCount() > 0);
    // The return flights must start from the destination airport of the outbound leg.
    assertEquals("NRT", ((com.pellabex.android.db.pojo.FlightInternational) back.tickets.get(0)).getFromAirportCode());
    back.findViewById(R.id.btn_prevday).performClick();
    assertEquals(day(2), back.returnDate);
    assertEquals(back.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    back.findViewById(R.id.btn_date_choose).performClick(); // a picked return before departure is refused and not kept
    // The reset comes after the click and before the result, so the toast checked below can only
    // come from the result handler.
    ShadowToast.reset();
    shadowOf(back).receiveResult(shadowOf(back).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(1)));
    assertEquals(back.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(2), back.returnDate);
    back.findViewById(R.id.btn_nextday).performClick();
    waitLoaded(back.loadingDialog);
    // Moving forward is allowed and takes the return from day(2) to day(3).
    assertEquals(day(3), back.returnDate);

    FlightInternationalViewController view = (FlightInternationalViewController) tap(back, R.id.ticket_list, 0);
    assertEquals(day(3), text(view, R.id.back_content_date));
    assertEquals("东京成田", text(view, R.id.back_city_name_1));
    // The stay text for this fare differs from the one shown in the one-way detail test.
    assertEquals("2天至30天", text(view, R.id.flight_remain_time));
    back.findViewById(R.id.btn_back).performClick();
    assertTrue(back.isFinishing());
  }

  @Test
  public void failedSearchesAndOrderShowTheCallUsDialog() throws Exception {
    // Both intents are captured while the server still answers, so the screens started from them
    // below do their own loading after the refusal.
    Intent toBack = intentOfTap(outbound(fares(2, day(1), day(3))), R.id.ticket_list, 0);
    Intent toView = intentOfTap(outbound(fares(1, day(1), "")), R.id.ticket_list, 0);
    Host.refuse(-1); // the server cannot be reached

    FlightInternationalListBackController back = Host.start(FlightInternationalListBackController.class, toBack);
    waitLoaded(back.loadingDialog);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(back.getString(R.string.phone_call_msg), shadowOf(dialog).getMessage().toString());
    // The positive button of the call dialog closes the screen.
    press(dialog, DialogInterface.BUTTON_POSITIVE);
    assertTrue(back.isFinishing());

    FlightInternationalViewController view = Host.start(FlightInternationalViewController.class, toView);
    view.findViewById(R.id.btn_order).performClick();
    waitLoaded(view.orderProgressDialog);
    assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    // A different dialog object shows that the detail screen raised its own failure dialog.
    assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
    // No order screen may open when the order request fails.
    assertNull(shadowOf(view).getNextStartedActivity());

    // An orderId extra is added so the order screen can be started directly, bypassing the failed
    // detail step.
    FlightInternationalOrderController order = Host.start(FlightInternationalOrderController.class, toView.putExtra("orderId", "I1"));
    fill(order, "ZHANG", "SAN", "E1234567");
    order.findViewById(R.id.btn_submit).performClick();
    waitLoaded(order.submitProgressDialog);
    AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(order.getString(R.string.error_order_failed), shadowOf(result).getMessage().toString());
    // The failed-order dialog hides its positive button and leaves only the other actions.
    assertEquals(View.GONE, result.getButton(DialogInterface.BUTTON_POSITIVE).getVisibility());
    order.findViewById(R.id.btn_back).performClick();
    assertTrue(order.isFinishing());
  }

  @Test
  public void detailOrdersPassengersAndShowsTheStoredOrder() throws Exception {
    FlightInternationalViewController view = (FlightInternationalViewController) tap(outbound(fares(1, day(1), "")), R.id.ticket_list, 0);
    assertEquals("北京", text(view, R.id.go_city_name_1));
    assertEquals("东京成田", text(view, R.id.go_airport_2));
    // The detail shows only the adult price, without tax.
    assertEquals("成人：￥" + view.ticket.getAdultPrice() + "（未含税）", text(view, R.id.price_text));
    assertTrue(text(view, R.id.flight_clause).startsWith("退票："));
    assertEquals("0天至0天", text(view, R.id.flight_remain_time));
    view.findViewById(R.id.btn_order).performClick();
    waitLoaded(view.orderProgressDialog);
    // After a successful order request, the detail screen must start the order screen.
    FlightInternationalOrderController order = (FlightInternationalOrderController) Host.next(view);
    assertNotNull(order);
    view.refreshTask.run(); // a later attempt that gets no order does not reuse this one
    assertNull(shadowOf(view).getNextStartedActivity());
    String orderId = order.orderId;
    // An order that has just been created is stored with status "0A".
    assertEquals("0A", new DingdanDao(order).findByOrderId(orderId).getStatus());

    fill(order, "ZHANG", "SAN", "E1234567");
    order.findViewById(R.id.btn_save).performClick();
    fill(order, "LI", "SI", "E7654321");
    order.findViewById(R.id.btn_save).performClick();
    // Gives the passenger list time to lay out both rows before getChildAt is used.
    Host.run(200, 100);
    assertEquals(2, order.passengerAdapter.getCount());
    // Row 1 is the second saved passenger, LI SI; modifying it loads that passenger into the edit
    // fields so the delete below removes them.
    order.passengerListView.getChildAt(1).findViewById(R.id.btn_modify).performClick();
    assertEquals("LI", order.lastNameEdit.getText().toString());
    order.findViewById(R.id.btn_delete).performClick();
    Host.run(200, 100);
    assertEquals(1, order.passengerAdapter.getCount());

    order.findViewById(R.id.btn_passenger_birthday_pick).performClick();
    // DatePicker months start at 0, so month 4 here is written out as "05", giving 1980-05-06;
    // likewise month 0 below becomes "01".
    setDate(1980, 4, 6);
    order.findViewById(R.id.btn_passenger_valid_pick).performClick();
    setDate(2030, 0, 31);
    assertEquals("1980-05-06", order.birthdayEdit.getText().toString());
    assertEquals("2030-01-31", order.validDateEdit.getText().toString());

    order.findViewById(R.id.btn_submit).performClick();
    waitLoaded(order.submitProgressDialog);
    AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
    // A successful submit shows a message that ends with the order id.
    assertTrue(shadowOf(result).getMessage().toString().endsWith(orderId));
    // The neutral button starts a dial intent and leaves the dialog working, so the positive
    // button can still be pressed afterwards.
    press(result, DialogInterface.BUTTON_NEUTRAL);
    assertEquals(Intent.ACTION_DIAL, shadowOf(order).getNextStartedActivity().getAction());
    press(result, DialogInterface.BUTTON_POSITIVE);
    assertTrue(order.isFinishing());

    // Finishing the order screen must open the detail view for the stored order.
    FlightInternationalViewController stored = (FlightInternationalViewController) Host.next(order);
    List<String> texts = Host.texts(stored);
    assertTrue(texts.toString(), texts.contains(orderId));
    assertTrue(texts.contains("待支付"));
    // The passenger list shows the number 1 followed by the surname and given name of the
    // passenger who was kept.
    assertTrue(texts.contains("1　ZHANG SAN"));
    Dingdan d = new DingdanDao(stored).findByOrderId(orderId);
    assertEquals("总价：￥" + d.getPrice(), text(stored, R.id.price_text));
    // The stored total must be higher than the adult fare alone.
    assertTrue(Float.parseFloat(d.getPrice()) > Float.parseFloat(view.ticket.getAdultPrice()));
    stored.findViewById(R.id.btn_order).performClick();
    // For a pending order the order button dials the number from phone_call_nb.
    assertEquals("tel:" + stored.getString(R.string.phone_call_nb), shadowOf(stored).getNextStartedActivity().getDataString());

    // Writing status "05" straight into the table, then starting the detail screen from the order
    // id alone, shows the rebook button for that status.
    d.setStatus("05");
    new DingdanDao(stored).update("dingdan", d);
    FlightInternationalViewController cancelled = Host.start(FlightInternationalViewController.class, new Intent().putExtra("orderId", orderId));
    View rebook = cancelled.findViewById(R.id.btn_order);
    assertEquals(View.VISIBLE, rebook.getVisibility());
    rebook.performClick();
    InternationalController form = (InternationalController) Host.next(cancelled);
    // Rebooking fills the form with the stored order's cities.
    assertEquals("PEK", form.fromCode);
    assertEquals("NRT", form.toCode);
    assertTrue(Host.texts(form).contains("东京成田"));
  }

  // ---- helpers ----


  private static Intent pick(InternationalController form, ListView rows, int row, String city) throws Exception {
    // Clicking a city row starts the city picker for a result; that request is then taken from the
    // queue.
    rows.performItemClick(rows.getChildAt(row), row, row);
    ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
    // Starts whichever picker class the request names, using the request's own intent.
    Activity picker = Host.start(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent);
    ListView list = (ListView) picker.findViewById(R.id.list_view);
    // Compares the text of each adapter view with the wanted name and clicks every match; with no
    // match nothing is clicked and the isFinishing check fails.
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(city)) {
        list.performItemClick(null, i, i);
      }
    }
    assertTrue(picker.isFinishing());
    Intent result = shadowOf(picker).getResultIntent();
    assertEquals(city, result.getStringExtra("cityName"));
    // Returns the picker's own result code and intent to the form through the original request, as
    // Android would on return.
    shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
    return result;
  }

  private static TicketInternationalListController fares(int tripType, String from, String to) throws Exception {
    // Fixed route from PEK (北京) to NRT (东京成田) with ticketType 2; tripType and both dates come from
    // the caller, and an empty toDate is used for one-way searches.
    Intent intent = new Intent().putExtra("ticketType", 2).putExtra("tripType", tripType)
        .putExtra("fromCode", "PEK").putExtra("fromName", "北京").putExtra("toCode", "NRT").putExtra("toName", "东京成田")
        .putExtra("fromDate", from).putExtra("toDate", to);
    TicketInternationalListController fares = Host.start(TicketInternationalListController.class, intent);
    // The caller gets the list only after its first load has finished.
    waitLoaded(fares.loadingDialog);
    return fares;
  }

  private static FlightInternationalListGoController outbound(TicketInternationalListController fares) throws Exception {
    // Taps the first fare and fails unless the outbound list loads at least one flight.
    FlightInternationalListGoController go = (FlightInternationalListGoController) tap(fares, R.id.ticket_list, 0);
    waitLoaded(go.loadingDialog);
    assertTrue(go.adapter.getCount() > 0);
    return go;
  }

  private static void waitLoaded(android.app.Dialog loading) throws Exception {
    // Runs at most 40 rounds while the dialog is still showing, then one more so work queued after
    // it closes can finish; a dialog that closes after 3 rounds gives 4 runs.
    for (int i = 0; i < 40 && loading.isShowing(); i++) {
      Host.run(100, 100);
    }
    Host.run(100, 100);
  }

  private static Intent intentOfTap(Activity screen, int list, int row) {
    ListView lv = (ListView) screen.findViewById(list);
    // Clicks with a view built fresh by the adapter, so the tap works even when the list has not
    // laid out its children.
    lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
    // Takes the intent off the queue, so the caller is the only one to see it.
    return shadowOf(screen).getNextStartedActivity();
  }

  private static Activity tap(Activity screen, int list, int row) throws Exception {
    Intent intent = intentOfTap(screen, list, row);
    // Starts the next screen from the class named in the tapped intent, passing that intent on
    // unchanged.
    return Host.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
  }


  private static float price(List tickets, int i) {
    // Adult prices are stored as text and parsed as floats so they can be compared.
    return Float.parseFloat(((com.pellabex.android.db.pojo.TicketInternational) tickets.get(i)).getAdultPrice());
  }

  private static void fill(FlightInternationalOrderController order, String last, String first, String passport) {
    order.lastNameEdit.setText(last);
    order.firstNameEdit.setText(first);
    order.idEdit.setText(passport);
  }

  private static void setDate(int year, int month, int day) throws Exception {
    // The most recent dialog must be the date picker that the pick button just opened.
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(year, month, day);
    press(picker, DialogInterface.BUTTON_POSITIVE);
  }

  private static void press(AlertDialog dialog, int button) throws Exception {
    dialog.getButton(button).performClick();
    // Lets the work the button started run before the caller asserts.
    Host.run(100, 100);
  }
}
