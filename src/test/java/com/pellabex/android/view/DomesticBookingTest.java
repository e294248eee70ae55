/*
 * Covers the domestic flight detail screen, the book-by-phone step, the passenger form and the
 * stored order it leads to. The detail helper reaches the detail screen through the list from
 * DomesticSearchTest, so these flows depend on that list's loading. Every test mounts storage
 * first, because orders and the phone number are read from and written to the DAOs. The storeOrder
 * and openOrder helpers skip the booking flow entirely. They put an order row straight into the
 * table and open it by id.
 */
package com.pellabex.android.view;

import static com.pellabex.android.Host.text;

import static com.pellabex.android.Host.day;
import static com.pellabex.android.view.DomesticSearchTest.search;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.Search;
import com.pellabex.android.util.ObjectSerializer;
import java.net.ProxySelector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pellabex.android.HostRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The domestic flight detail, booking by phone, the passenger form and the stored order, against the stand-in server. */
@RunWith(HostRunner.class)
public class DomesticBookingTest {
  @Before
  public void storage() {
    // Runs before every test, ahead of any DAO or screen touching storage.
    Host.mountStorage();
  }


  /** The detail screen as the list opens it: Air China's PEK→SHA flight out (and the first flight back). */
  static FlightDomesticViewController detail(int tripType) throws Exception {
    // Searches PEK to SHA departing tomorrow and returning in four days, then waits for the list
    // to load.
    FlightDomesticListController list = DomesticSearchTest.loadedList(search(tripType, "PEK", "SHA", day(1), day(4)));
    ListView rows = (ListView) list.findViewById(R.id.ticket_list);
    // Taps the first row whose carrier is "CA"; break keeps a later CA row from being tapped as
    // well.
    for (int i = 0; i < list.ticketList.size(); i++) {
      if ("CA".equals(((FlightDomestic) list.ticketList.get(i)).getCarrier())) {
        rows.performItemClick(null, i, i);
        break;
      }
    }
    // On a round trip the first tap only moves the list to the return step, so a second tap on row
    // 0 picks the return flight and starts the detail.
    if (tripType == 2) rows.performItemClick(null, 0, 0);
    return (FlightDomesticViewController) Host.next(list);
  }

  /**
   * Per-person price of one leg as the screens show it: class price plus airport tax plus fuel
   * surcharge. For example 1010 + 50 + 110 gives 1170.0, printed as "1170.0" since the sum is a
   * float.
   */
  static float total(FlightDomestic f) {
    return Float.parseFloat(f.getClassPrice()) + Float.parseFloat(f.getAirportTax()) + Float.parseFloat(f.getFuelSurTax());
  }

  @Test
  public void detailShowsBothLegsAndSwapsInAnotherCabin() throws Exception {
    FlightDomesticViewController view = detail(2);
    FlightDomestic go = view.goFlight, back = view.backFlight;
    assertEquals("航班详情", text(view, R.id.title));
    assertEquals("中国国际航空", text(view, R.id.go_airline_name));
    assertEquals("北京", text(view, R.id.go_airport_1));
    assertEquals("上海", text(view, R.id.go_airport_2));
    assertEquals("上海", text(view, R.id.back_airport_1));
    assertFalse(text(view, R.id.back_airline_name).isEmpty());
    // The fee line shows the two taxes as their raw strings, "￥tax / ￥fuel".
    assertEquals("￥" + go.getAirportTax() + " / ￥" + go.getFuelSurTax(), text(view, R.id.go_fee));
    assertEquals("￥" + total(go), text(view, R.id.go_price_total));
    assertEquals("￥" + total(back), text(view, R.id.back_price_total));
    // The headline price is both legs added, per person; for example 1170.0 + 1170.0 shows as
    // "￥2340.0/人".
    assertEquals("￥" + (total(go) + total(back)) + "/人", text(view, R.id.price));

    // Loads the other cabins for the outbound leg over the network, so the test waits before
    // reading the list.
    view.findViewById(R.id.go_other_price).performClick();
    Host.run(1500, 100);
    ListView cabins = view.goOtherPriceList;
    assertEquals(View.VISIBLE, cabins.getVisibility());
    assertTrue(cabins.getAdapter().getCount() > 1);
    int cheapest = 0; // the stand-in lists the cheapest cabin first
    FlightDomestic fare = (FlightDomestic) view.goOtherPrices.get(cheapest);
    // The first cabin listed is not the one already shown, so picking it must visibly change the
    // leg.
    assertNotEquals(go.getClassCode(), fare.getClassCode());
    cabins.performItemClick(null, cheapest, cheapest);
    assertEquals("￥" + fare.getClassPrice(), text(view, R.id.go_price));
    assertTrue(text(view, R.id.go_class).endsWith("（" + fare.getClassCode() + "）"));
    // view.goFlight now holds the picked fare, so the headline price must be recomputed from it
    // and not from the old go.
    assertEquals("￥" + (total(view.goFlight) + total(back)) + "/人", view.priceTextView.getText().toString());
    view.findViewById(R.id.go_other_price_title).performClick(); // closes without reloading
    assertEquals(View.GONE, cabins.getVisibility());

    // The return leg has its own cabin list; every entry is the same flight, only the cabin
    // differs.
    view.findViewById(R.id.back_other_price).performClick();
    Host.run(1500, 100);
    assertEquals(View.VISIBLE, view.backOtherPriceList.getVisibility());
    assertEquals(back.getFlightNo(), ((FlightDomestic) view.backOtherPrices.get(0)).getFlightNo());
  }

  @Test
  public void bookingByPhoneStoresTheOrderAndOpensIt() throws Exception {
    // The config row's updateTime column is where the stored phone number lives, as the check
    // after submit shows.
    new ConfigDao(org.robolectric.RuntimeEnvironment.getApplication()).execute("UPDATE config SET updateTime='13900000000'");
    FlightDomesticViewController view = detail(1);
    float fare = total(view.goFlight);
    view.findViewById(R.id.btn_order).performClick();
    Host.run(1500, 100);
    DomesticNextController next = (DomesticNextController) Host.next(view);
    assertNotNull(next.orderId);
    // Booking by phone stores the order at once with status "0A", before any passenger details are
    // given.
    assertEquals("0A", new DingdanDao(next).findByOrderId(next.orderId).getStatus());
    assertEquals("￥" + fare, text(next, R.id.price_3_2));
    // The phone field is prefilled from the config row set at the start of the test.
    assertEquals("13900000000", next.passengerPhoneField.getText().toString());

    // Each pair is the typed number and the name of the string resource the refusal toast must
    // show: empty means no phone, ten digits means invalid.
    String[][] refused = {{"", "error_passenger_no_phone"}, {"1390000000", "error_passenger_invalid_phone"}};
    for (String[] r : refused) {
      next.passengerPhoneField.setText(r[0]);
      next.findViewById(R.id.btn_submit).performClick();
      // getIdentifier turns the resource name into its id at run time, and r[0] serves as the
      // failure message.
      assertEquals(r[0], next.getString(next.getResources().getIdentifier(r[1], "string", next.getPackageName())),
          ShadowToast.getTextOfLatestToast());
      // A refused submit opens nothing.
      assertNull(shadowOf(next).getNextStartedActivity());
    }
    next.passengerPhoneField.setText("13800138000"); // a changed number replaces the stored one
    next.findViewById(R.id.btn_submit).performClick();
    Host.run(1500, 100);
    // Submitting a different valid number overwrites the one kept in config.
    assertEquals("13800138000", new ConfigDao(next).getConfig().getUpdateTime());
    FlightDomesticViewController order = (FlightDomesticViewController) Host.next(next);
    assertTrue(next.isFinishing());
    assertEquals("国内机票订单", text(order, R.id.title));
    assertEquals(next.orderId, text(order, R.id.dingdan_no));
    assertEquals("待支付", text(order, R.id.flight_status));
    assertEquals("￥" + fare + "/人", text(order, R.id.price));
  }

  @Test
  public void bookingByPhoneWithoutAStoredConfigIsStillSent() throws Exception {
    // With the config row gone there is no number to prefill, and booking must still go through
    // once one is typed.
    new ConfigDao(org.robolectric.RuntimeEnvironment.getApplication()).execute("DELETE FROM config");
    FlightDomesticViewController view = detail(1);
    view.findViewById(R.id.btn_order).performClick();
    Host.run(1500, 100);
    DomesticNextController next = (DomesticNextController) Host.next(view);
    next.passengerPhoneField.setText("13800138000");
    next.findViewById(R.id.btn_submit).performClick();
    Host.run(1500, 100);
    FlightDomesticViewController order = (FlightDomesticViewController) Host.next(next);
    // The latest toast is used as the failure message, so a missing order screen reports why.
    assertNotNull(ShadowToast.getTextOfLatestToast(), order);
    assertEquals(next.orderId, text(order, R.id.dingdan_no));
  }

  @Test
  public void passengersAreKeptAndSubmittedWithAdultAndChildFares() throws Exception {
    FlightDomesticViewController view = detail(1);
    FlightDomestic go = view.goFlight;
    view.findViewById(R.id.btn_order).performClick();
    Host.run(1500, 100);
    DomesticNextController next = (DomesticNextController) Host.next(view);
    // btn_more opens the full passenger form for the same stored order, as the next check on
    // orderId shows.
    next.findViewById(R.id.btn_more).performClick();
    FlightDomesticOrderController form = (FlightDomesticOrderController) Host.next(next);
    assertEquals(next.orderId, form.orderId);
    ListView list = form.passengerList;

    // With an empty form and no saved passenger, submitting is refused and the empty-list
    // placeholder shows.
    form.findViewById(R.id.btn_submit).performClick(); // nobody chosen or filled in
    assertEquals(form.getString(R.string.error_passenger_none), ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, form.findViewById(R.id.no_data).getVisibility());

    fill(form, "张三", "110101198005010011", "13800138000");
    form.findViewById(R.id.btn_passenger_birthday_pick).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months count from zero, so month 4 here is May, giving "1980-05-01".
    picker.updateDate(1980, 4, 1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    Host.run(100, 10);
    assertEquals("1980-05-01", form.birthdayField.getText().toString());
    form.findViewById(R.id.btn_save).performClick();
    fill(form, "李四", "110101198506060022", "13700137000");
    // The birthday may also be typed straight into the field instead of picked.
    form.birthdayField.setText("1985-06-06");
    form.findViewById(R.id.btn_save).performClick();
    Host.run(100, 10);
    // Each save adds one row to the list and clears the form for the next passenger.
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("", form.nameField.getText().toString());

    // Tapping modify loads that passenger back into the form; saving again changes the row instead
    // of adding one.
    list.getChildAt(0).findViewById(R.id.btn_modify).performClick(); // modify the first
    assertEquals("张三", form.nameField.getText().toString());
    form.nameField.setText("张三丰");
    form.findViewById(R.id.btn_save).performClick();
    Host.run(100, 10);
    // Opening the second passenger and pressing delete removes it, leaving one row whose rename
    // stuck and which is ticked for the order.
    list.getChildAt(1).findViewById(R.id.btn_modify).performClick(); // delete the second
    form.findViewById(R.id.btn_delete).performClick();
    Host.run(100, 10);
    assertEquals(1, list.getAdapter().getCount());
    assertEquals("张三丰", ((TextView) list.getChildAt(0).findViewById(R.id.passenger_name)).getText().toString());
    assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());

    form.findViewById(R.id.btn_quick).performClick(); // a child typed in the form goes along
    fill(form, "小明", "110101201801010033", "13800138000");
    // A birthday 6 × 366 = 2196 days back makes this passenger about six years old, so they are
    // priced as a child.
    form.birthdayField.setText(day(-6 * 366));
    // Host.refuse returns the selector in place before, which is kept so the JVM-wide default can
    // be put back at the end.
    ProxySelector direct = Host.refuse(443); // no answer: the order is not shown as booked, the form stays
    form.findViewById(R.id.btn_submit).performClick();
    Host.run(1500, 100);
    // With port 443 refused the order fails, and the form shows an error instead of opening the
    // order.
    assertEquals(form.getString(R.string.error_order_failed), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(form).getNextStartedActivity());
    // The second submit must succeed while port 80 is refused.
    Host.refuse(80); // the passengers go over HTTPS, never the plain port
    form.findViewById(R.id.btn_submit).performClick();
    Host.run(2000, 100);
    // ProxySelector's default is global to the JVM, so it is restored before any later test runs.
    ProxySelector.setDefault(direct);
    assertTrue(form.responseText, form.responseText.contains("<PNR>"));
    FlightDomesticViewController order = (FlightDomesticViewController) Host.next(form);
    // Child fare is half the Y-class price plus 60 when getTPM exceeds 800, else 30; for example Y
    // 1130 with TPM 1178 gives 565 + 60 = 625.
    float child = Float.parseFloat(go.getYClassPrice()) / 2 + (Integer.parseInt(go.getTPM()) > 800 ? 60f : 30f);
    // The stored order price is the adult's full per-person total plus the child fare, as a float
    // string.
    assertEquals(String.valueOf(total(go) + child), new DingdanDao(form).findByOrderId(form.orderId).getPrice());
    // The order screen lists passengers numbered from 1, with an ideographic space between number
    // and name.
    assertTrue(Host.texts(order).contains("1\u3000张三丰"));
    assertTrue(Host.texts(order).contains("2\u3000小明"));
    assertTrue(Host.texts(order).contains("￥" + child));
  }

  private static void fill(FlightDomesticOrderController form, String name, String pid, String phone) {
    form.nameField.setText(name);
    form.idField.setText(pid);
    form.phoneField.setText(phone);
  }

  /** A stored order of the given status, departing on the given day. */
  static String storeOrder(String status, String date) throws Exception {
    // A single outbound leg whose parts add up to the stored price: 1010.0 + 50.0 + 110.0 =
    // 1170.0.
    FlightDomestic go = new FlightDomestic();
    go.setCarrier("CA");
    go.setFlightNo("1000");
    go.setBoardPoint("PEK");
    go.setOffPoint("SHA");
    go.setClassPrice("1010.0");
    go.setAirportTax("50.0");
    go.setFuelSurTax("110.0");
    go.setClassCode("B");
    // The search travels with the order as a serialized string, and rebooking fills the search
    // form from it.
    Search s = new Search();
    s.setTicketType("1");
    s.setTripType("1");
    s.setFromCode("PEK");
    s.setFromName("北京");
    s.setToCode("SHA");
    s.setToName("上海");
    s.setFromDate(date);
    s.setToDate(date);
    Dingdan d = new Dingdan();
    // The order id is built from the status, so each status used gives its own row.
    d.setOrderId("D" + status);
    d.setStatus(status);
    d.setType("1");
    d.setFlag("0");
    d.setPrice("1170.0");
    d.setData("");
    d.setSearch(ObjectSerializer.serialize(s));
    d.setGo(ObjectSerializer.serialize(go));
    // Writes the row directly through the DAO, so no screen or network is involved in creating the
    // order.
    new DingdanDao(org.robolectric.RuntimeEnvironment.getApplication()).insert("dingdan", d);
    return d.getOrderId();
  }

  static FlightDomesticViewController openOrder(String orderId) {
    // Opened by orderId alone, so the detail screen shows a stored order and not a fresh search
    // result.
    return Host.start(FlightDomesticViewController.class, new Intent().putExtra("orderId", orderId));
  }

  @Test
  public void orderStatusButtonRebooksOrDials() throws Exception {
    // Status "0A" with a departure yesterday is shown as cancelled, and the order button turns
    // into rebook.
    FlightDomesticViewController lapsed = openOrder(storeOrder("0A", day(-1))); // unpaid and departed: cancelled
    assertEquals("已取消", text(lapsed, R.id.flight_status));
    View button = lapsed.findViewById(R.id.btn_order);
    assertEquals(View.VISIBLE, button.getVisibility());
    assertEquals(lapsed.getString(R.string.info_rebook), ((TextView) button).getText().toString());
    button.performClick();
    // Rebooking opens the domestic search form filled from the stored search, with codes and names
    // both restored.
    DomesticController form = (DomesticController) Host.next(lapsed);
    assertEquals("PEK", form.fromCode);
    assertEquals("上海", form.toName);
    assertTrue(Host.texts(form).contains("北京"));

    // Status "09" shows as awaiting confirmation, and the button opens the dialer on the support
    // number instead of booking.
    FlightDomesticViewController waiting = openOrder(storeOrder("09", day(3)));
    assertEquals("待确认", text(waiting, R.id.flight_status));
    waiting.findViewById(R.id.btn_order).performClick();
    Intent dial = shadowOf(waiting).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:" + waiting.getString(R.string.phone_call_nb), dial.getDataString());

    // For status "03" the order button is hidden altogether.
    assertEquals(View.GONE, openOrder(storeOrder("03", day(3))).findViewById(R.id.btn_order).getVisibility());
  }
}
