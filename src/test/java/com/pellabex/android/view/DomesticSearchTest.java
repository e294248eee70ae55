/*
 * Covers the domestic search form, its city and date pickers, and the flight list it opens,
 * including the round-trip steps. The search and loadedList helpers build a list straight from an
 * intent and wait for its flights to load. DomesticBookingTest reuses them to reach the detail
 * screen. Pickers are reached by recording the intent a screen starts for a result, building that
 * activity by hand and handing its result back. That is how the real back-and-forth between
 * screens is played out here.
 */
package com.pellabex.android.view;

import static com.pellabex.android.Host.day;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.calendar.CalendarDayCell;
import com.pellabex.android.db.pojo.Domestic;
import com.pellabex.android.db.pojo.FlightDomestic;
import java.util.Calendar;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pellabex.android.HostRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** The domestic search form, city picker, calendar and flight list, against the stand-in server. */
@RunWith(HostRunner.class)
public class DomesticSearchTest {
  @Before
  public void storage() {
    Host.mountStorage();
  }


  /** Taps search row i of the form, runs the picker it opens through pick, and hands its result back. */
  private static void pickRow(DomesticController form, int i, PickerAction pick) throws Exception {
    // The form's search rows are a plain list: 0 is departure city, 1 is arrival city, 2 is
    // departure date.
    ListView rows = (ListView) form.findViewById(android.R.id.list);
    rows.performItemClick(rows.getChildAt(i), i, i);
    // The tap only records a start-for-result, so the picker is found through the recorded
    // intent's component.
    IntentForResult opened = shadowOf(form).getNextStartedActivityForResult();
    // Builds whichever activity the intent names, with that same intent, and runs it through setup
    // so its views exist.
    Activity picker = Robolectric.buildActivity(Class.forName(opened.intent.getComponent().getClassName())
        .asSubclass(Activity.class), opened.intent).setup().get();
    pick.run(picker);
    // Returns the picker's own result code and intent to the form as onActivityResult, whether or
    // not the picker set them.
    shadowOf(form).receiveResult(opened.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
  }

  /**
   * A callback that may throw checked exceptions, which Runnable does not allow.
   */
  interface PickerAction {
    void run(Activity picker) throws Exception;
  }

  /**
   * Builds the intent the list screen reads; the names are given as the codes, so any city name
   * shown comes from the code.
   */
  static Intent search(int tripType, String from, String to, String depart, String ret) {
    Intent i = new Intent();
    i.putExtra("ticketType", 1);
    i.putExtra("tripType", tripType);
    i.putExtra("fromCode", from);
    i.putExtra("fromName", from);
    i.putExtra("toCode", to);
    i.putExtra("toName", to);
    i.putExtra("fromDate", depart);
    i.putExtra("toDate", ret);
    return i;
  }

  static FlightDomesticListController loadedList(Intent search) throws Exception {
    FlightDomesticListController list = Host.start(FlightDomesticListController.class, search);
    // Gives the list time to fetch and show its flights before any test reads them.
    Host.run(1500, 100);
    return list;
  }

  @Test
  public void formFromHomePicksRouteAndOpensList() throws Exception {
    IndexController home = Host.start(IndexController.class, null);
    home.findViewById(R.id.btn_domestic).performClick();
    final DomesticController form = (DomesticController) Host.next(home);

    // With no departure city chosen yet, search is refused and no list opens.
    form.findViewById(R.id.btn_search).performClick();
    assertEquals(form.getString(R.string.error_no_departcity), ShadowToast.getTextOfLatestToast());
    assertNull(shadowOf(form).getNextStartedActivity());

    // Position 1, not 0, because position 0 of the city list is the hot-cities header, which picks
    // nothing.
    pickRow(form, 0, new PickerAction() { // the first hot city
      public void run(Activity p) {
        ((ListView) p.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
      }
    });
    // A code typed in lower case is accepted and comes back as "XMN" with its city name.
    pickRow(form, 1, new PickerAction() { // typed code, then OK
      public void run(Activity p) {
        ((TextView) p.findViewById(R.id.autocomplete)).setText("xmn");
        p.findViewById(R.id.btn_ok).performClick();
      }
    });
    // Taps the bottom-right cell of the calendar grid, whatever day that is, so the check below
    // uses the date the form now holds.
    pickRow(form, 2, new PickerAction() { // the last cell of the grid
      public void run(Activity p) {
        ((CalendarDayCell) lastCell((CalendarController) p)).performClick();
      }
    });
    assertEquals("北京", form.fromName);
    assertEquals("PEK", form.fromCode);
    assertEquals("厦门", form.toName);
    assertEquals("XMN", form.toCode);
    // The picked departure date is also shown as text on the form.
    assertTrue(Host.texts(form).contains(form.departDate));

    form.findViewById(R.id.btn_search).performClick();
    Intent list = shadowOf(form).getNextStartedActivity();
    assertEquals(FlightDomesticListController.class.getName(), list.getComponent().getClassName());
    assertEquals("PEK", list.getStringExtra("fromCode"));
    assertEquals("XMN", list.getStringExtra("toCode"));
    assertEquals(form.departDate, list.getStringExtra("fromDate"));
    assertEquals(1, list.getIntExtra("tripType", 0));

    // A swipe from x 400 to x 100 at the same height, 300 pixels leftward, sent as down, move and
    // up.
    View root = form.findViewById(R.id.root); // a left swipe opens the international search
    long t = SystemClock.uptimeMillis();
    root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300, 300, 0));
    root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300, 0));
    assertEquals(GlobalController.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
  }

  /**
   * The grid has six week rows of seven days, so row 5, cell 6 is the last day shown.
   */
  static View lastCell(CalendarController cal) {
    android.view.ViewGroup grid = (android.view.ViewGroup) cal.findViewById(R.id.gridview);
    android.view.ViewGroup row = (android.view.ViewGroup) grid.getChildAt(5);
    return row.getChildAt(6);
  }

  @Test
  public void cityPickerGroupsHotCitiesFirstAndShowsTheLetterOverlay() throws Exception {
    org.robolectric.android.controller.ActivityController<CityDomesticController> shown =
        Robolectric.buildActivity(CityDomesticController.class).setup();
    CityDomesticController city = shown.get();
    List cities = city.cities;
    int count = cities.size();
    // cities is the same list object as before, so if resuming built the groups again its size
    // would grow.
    shown.pause().stop().restart().resume(); // left and come back (restart starts it again): no group twice
    assertEquals(count, cities.size());
    // Group headers are entries with id -1 whose city name is the group label; the hot cities come
    // first.
    assertEquals(-1, ((Domestic) cities.get(0)).getId());
    assertEquals("热门城市", ((Domestic) cities.get(0)).getCityName());
    int letterX = -1;
    for (int i = 0; i < cities.size(); i++) {
      if ("X".equals(((Domestic) cities.get(i)).getCityName()) && ((Domestic) cities.get(i)).getId() == -1) letterX = i;
    }
    // The X header must sit after index 6, which leaves room for the hot-cities header and at
    // least a few hot cities before the letters start.
    assertTrue("hot cities come before the letter groups", letterX > 6);
    ListView list = (ListView) city.findViewById(R.id.list_view);
    // Tapping a header returns nothing, so the picker stays open.
    list.performItemClick(null, letterX, letterX); // a header picks nothing
    assertFalse(city.isFinishing());

    // Scrolling so the X header is the first visible row shows that letter in the overlay.
    city.onScroll(list, letterX, 2, cities.size());
    assertEquals(View.VISIBLE, city.letterOverlay.getVisibility());
    assertEquals("X", city.letterOverlay.getText().toString());
    // The overlay stays up only for a while; by the time Host.run returns it must be hidden again.
    Host.run(100, 2100);
    assertEquals(View.INVISIBLE, city.letterOverlay.getVisibility());

    // A text that matches no city is refused with a toast and nothing is returned.
    city.searchBox.setText("nosuchcity");
    city.findViewById(R.id.btn_ok).performClick();
    assertEquals(city.getString(R.string.error_city_not_found), ShadowToast.getTextOfLatestToast());

    // Suggestions are filtered in the background, so the test waits before reading the first one.
    city.searchBox.setText("Kunm"); // the typed prefix offers "Kunming(KMG),昆明"
    Host.run(300, 10);
    assertEquals("Kunming(KMG),昆明", city.searchBox.getAdapter().getItem(0));
    // The listener is called directly, with a parent list holding the box's own suggestions, so
    // position 0 stands for the first one.
    ListView dropDown = new ListView(city); // the drop-down the framework hands the tap from
    dropDown.setAdapter(city.searchBox.getAdapter());
    city.searchBox.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
    Intent result = shadowOf(city).getResultIntent();
    // The suggestion's name and code come back as separate extras, and the picker finishes.
    assertEquals("昆明", result.getStringExtra("cityName"));
    assertEquals("KMG", result.getStringExtra("cityCode"));
    assertTrue(city.isFinishing());
  }

  @Test
  public void calendarPagesMonthsFromMondayAndReturnsTheTappedDay() throws Exception {
    // A preselected date opens the calendar on that month.
    CalendarController cal = Host.start(CalendarController.class, new Intent().putExtra("selectDate", "2025-03-15"));
    TextView title = (TextView) cal.findViewById(R.id.year_info);
    assertEquals("2025年3月", title.getText().toString());
    CalendarDayCell first = (CalendarDayCell) ((android.view.ViewGroup) ((android.view.ViewGroup) cal.findViewById(R.id.gridview)).getChildAt(0)).getChildAt(0);
    // Weeks start on Monday, so March 2025, which begins on a Saturday, starts the grid on 24 Feb;
    // getMonth counts from zero, so February reads 1.
    assertEquals("2025-1-24", first.getYear() + "-" + first.getMonth() + "-" + first.getDay()); // Monday 24 Feb
    cal.findViewById(R.id.next_year).performClick();
    assertEquals("2025年4月", title.getText().toString());
    // first is the same cell object after paging, now showing Monday 31 Mar, the first grid day of
    // April.
    assertEquals(31, first.getDay()); // Monday 31 Mar
    cal.findViewById(R.id.prev_year).performClick();
    // Three taps go back from April to January, one month each, as the titles show.
    cal.findViewById(R.id.prev_year).performClick();
    cal.findViewById(R.id.prev_year).performClick();
    assertEquals("2025年1月", title.getText().toString());
    // January 2025 begins on a Wednesday, so the grid starts on Monday 30 Dec 2024, month 11
    // counted from zero.
    assertEquals("2024-11-30", first.getYear() + "-" + first.getMonth() + "-" + first.getDay()); // Monday 30 Dec 2024
    first.performClick();
    // The result date counts months from one, so the same cell returns "2024-12-30", with
    // RESULT_OK.
    assertEquals("2024-12-30", shadowOf(cal).getResultIntent().getStringExtra("selectDate"));
    assertEquals(Activity.RESULT_OK, shadowOf(cal).getResultCode());
    Calendar c = Calendar.getInstance();
    String thisMonth = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    // The today button jumps back to the current month, whatever month is shown.
    cal.findViewById(R.id.gotoday).performClick();
    assertEquals(thisMonth, title.getText().toString());

    // without a preselected day the grid opens on this month
    CalendarController now = Host.start(CalendarController.class, null);
    // Opening the calendar with no selectDate extra starts on the current month too.
    assertEquals(thisMonth, ((TextView) now.findViewById(R.id.year_info)).getText().toString());
  }

  @Test
  public void oneWayListLoadsSortsAndOpensTheDetail() throws Exception {
    FlightDomesticListController list = loadedList(search(1, "PEK", "SHA", day(1), day(4)));
    assertFalse(list.ticketList.isEmpty());
    ListView rows = (ListView) list.findViewById(R.id.ticket_list);
    // Every loaded flight gets one row.
    assertEquals(list.ticketList.size(), rows.getAdapter().getCount());

    // The price button alternates direction: the first tap sorts cheapest first, the second
    // dearest first.
    list.findViewById(R.id.btn_sort_price).performClick(); // cheapest first, then dearest first
    assertSorted(list.ticketList, true, 1);
    list.findViewById(R.id.btn_sort_price).performClick();
    assertSorted(list.ticketList, true, -1);
    list.findViewById(R.id.btn_sort_time).performClick();
    // The time button sorts by departure time, earliest first.
    assertSorted(list.ticketList, false, 1);

    FlightDomestic picked = (FlightDomestic) list.ticketList.get(0);
    // On a one-way trip a single tap opens the detail, with no return flight in the intent.
    rows.performItemClick(null, 0, 0);
    Intent detail = shadowOf(list).getNextStartedActivity();
    assertEquals(FlightDomesticViewController.class.getName(), detail.getComponent().getClassName());
    assertEquals(picked.getFlightNo(), ((FlightDomestic) detail.getSerializableExtra("flight_domestic_go")).getFlightNo());
    assertNull(detail.getSerializableExtra("flight_domestic_back"));
  }

  /**
   * Checks each neighbouring pair; prices are compared as numbers, times as strings. With sign 1,
   * prices 800 then 900 give cmp -1, which passes; with sign -1 the same pair gives 1, which
   * fails.
   */
  private static void assertSorted(List flights, boolean byPrice, int sign) {
    for (int i = 1; i < flights.size(); i++) {
      FlightDomestic a = (FlightDomestic) flights.get(i - 1), b = (FlightDomestic) flights.get(i);
      int cmp = byPrice ? Float.compare(Float.parseFloat(a.getClassPrice()), Float.parseFloat(b.getClassPrice()))
          : a.getDepartureTime().compareTo(b.getDepartureTime());
      assertTrue(cmp * sign <= 0);
    }
  }

  @Test
  public void roundTripPicksOutboundThenReturn() throws Exception {
    FlightDomesticListController list = loadedList(search(2, "PEK", "SHA", day(1), day(4)));
    ListView rows = (ListView) list.findViewById(R.id.ticket_list);
    // The first step of a round trip lists only outbound flights from PEK.
    for (Object f : list.ticketList) assertEquals("PEK", ((FlightDomestic) f).getBoardPoint());
    FlightDomestic go = (FlightDomestic) list.ticketList.get(0);
    rows.performItemClick(null, 0, 0);
    // Picking the outbound flight opens nothing; the same list switches to return flights from SHA
    // on the return day.
    assertNull(shadowOf(list).getNextStartedActivity());
    assertEquals("选择返程　" + day(4) + " SHA", list.headerText.getText().toString());
    for (Object f : list.ticketList) assertEquals("SHA", ((FlightDomestic) f).getBoardPoint());

    // Back in the return step is consumed, returning the list to step 1 and its outbound flights
    // instead of closing the screen.
    assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    assertEquals(1, list.selectionStep);
    assertEquals("PEK", ((FlightDomestic) list.ticketList.get(0)).getBoardPoint());

    // Row 0 is picked again as outbound, then row 1 of the return list completes the pair and
    // opens the detail.
    rows.performItemClick(null, 0, 0);
    FlightDomestic back = (FlightDomestic) list.ticketList.get(1);
    rows.performItemClick(null, 1, 1);
    Intent detail = shadowOf(list).getNextStartedActivity();
    assertEquals(go.getFlightNo(), ((FlightDomestic) detail.getSerializableExtra("flight_domestic_go")).getFlightNo());
    assertEquals(back.getFlightNo(), ((FlightDomestic) detail.getSerializableExtra("flight_domestic_back")).getFlightNo());
    assertEquals("SHA", ((FlightDomestic) detail.getSerializableExtra("flight_domestic_back")).getBoardPoint());
  }

  @Test
  public void dayStepsStayBetweenTodayAndTheReturnDate() throws Exception {
    // Departs today and returns tomorrow, so only these two days are open to the departure steps.
    FlightDomesticListController list = loadedList(search(2, "PEK", "SHA", day(0), day(1)));
    // A step back from today is refused and the date stays.
    list.findViewById(R.id.btn_prevday).performClick(); // before today
    assertEquals(list.getString(R.string.error_pre_day), ShadowToast.getTextOfLatestToast());
    assertEquals(day(0), list.departDate);
    // Kept so a later identity check can show the list was replaced by a fresh load.
    Object before = list.flights; // taken before the step's reload can land
    // Stepping onto the return day itself is allowed.
    list.findViewById(R.id.btn_nextday).performClick(); // onto the return day: allowed
    assertEquals(day(1), list.departDate);
    ShadowToast.reset();
    // Stepping past the return day is refused with a different message.
    list.findViewById(R.id.btn_nextday).performClick(); // after the return day
    assertEquals(list.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(1), list.departDate);
    ShadowToast.reset(); // so is a picked departure after the return
    list.findViewById(R.id.btn_date_choose).performClick();
    // A departure picked from the calendar after the return day is refused in the same way.
    shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(3)));
    assertEquals(list.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(1), list.departDate);
    Host.run(1500, 100);
    // Only the accepted step changed the date, so the reload it started must have replaced flights
    // by now.
    assertNotSame(before, list.flights); // the accepted step reloaded the day's flights

    ((ListView) list.findViewById(R.id.ticket_list)).performItemClick(null, 0, 0); // return step moves the return date
    // In the return step the day buttons move the return date, and the header shows the new date.
    list.findViewById(R.id.btn_nextday).performClick();
    assertEquals(day(2), list.returnDate);
    assertEquals("选择返程　" + day(2) + " SHA", list.headerText.getText().toString());

    list.findViewById(R.id.btn_date_choose).performClick(); // a picked date replaces the step's date
    IntentForResult cal = shadowOf(list).getNextStartedActivityForResult();
    // The calendar opens on the date of the current step, here the return date.
    assertEquals(day(2), cal.intent.getStringExtra("selectDate"));
    ShadowToast.reset();
    // A return before the departure day is refused and the return date stays.
    shadowOf(list).receiveResult(cal.intent, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(0)));
    assertEquals(list.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(2), list.returnDate);
    // A return after the departure day is accepted and triggers a reload.
    shadowOf(list).receiveResult(cal.intent, Activity.RESULT_OK, new Intent().putExtra("selectDate", day(5)));
    assertEquals(day(5), list.returnDate);
    Host.run(1500, 100);
    // After the reload the list still holds return flights from SHA.
    assertEquals("SHA", ((FlightDomestic) list.ticketList.get(0)).getBoardPoint());
  }
}
