/*
 * Robolectric tests for the domestic flight status screens: the search form by number or by route,
 * the result list with its sorts and history grid, and the detail screen's arrival line with its
 * manual and five-minute refresh. Helpers start screens through Host, click buttons, read toasts
 * and drive list rows. loaded and untilFinishing call Host.run a bounded number of times until a
 * screen's progress dialog closes or the screen finishes. detail and status build the detail
 * screen from a hand-made FlightStatus; FlightAlertTest reuses detail and loaded.
 */
package com.pellabex.android.view;

import static com.pellabex.android.Host.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.pojo.Domestic;
import com.pellabex.android.db.pojo.FlightStatus;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.FlightUtil;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pellabex.android.HostRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Flight status: the search screen, the result list, the detail screen and its refresh. */
@RunWith(HostRunner.class)
public class FlightStatusTest {
  @Before
  public void storage() {
    Host.mountStorage();
  }


  static void type(Activity a, int id, String text) {
    ((EditText) a.findViewById(id)).setText(text);
  }

  static String toastAfterSearch(Activity a) {
    // Resetting first keeps a toast from an earlier step from being mistaken for the one this
    // search click raises.
    ShadowToast.reset();
    click(a, R.id.btn_search);
    return ShadowToast.getTextOfLatestToast();
  }

  static void tapRow(AdapterView<?> list, int row) {
    // No row view is passed; the row index serves as both position and id for the item click
    // listener.
    list.performItemClick(null, row, row);
  }

  /** Starts a list screen and lets its thread fetch from the stand-in server. */
  static FlightStatusListController loaded(Intent intent) throws Exception {
    FlightStatusListController list = Host.start(FlightStatusListController.class, intent);
    // Stops as soon as the dialog closes or after 40 rounds, returning the screen either way so
    // callers assert on what it shows.
    for (int i = 0; i < 40 && list.progressDialog.isShowing(); i++) {
      Host.run(100, 100);
    }
    return list;
  }

  static boolean ordered(String a, String b, String c) {
    // True only when both comparisons share a sign, so strictly ascending or strictly descending:
    // "a","b","c" gives -1 times -1, which is above 0, while any equal pair gives 0.
    return a.compareTo(b) * b.compareTo(c) > 0;
  }

  static String rowText(FlightStatusListController list, int row, int id) {
    // A fresh row view built from the adapter, so it reflects the adapter's order right after a
    // sort click.
    View view = list.ticketAdapter.getView(row, null, null);
    return ((TextView) view.findViewById(id)).getText().toString();
  }

  @Test
  public void searchScreenChecksFieldsAndStartsTheList() throws Exception {
    IndexController index = Host.start(IndexController.class, null);
    click(index, R.id.btn_flight_status);
    FlightStatusController fs = (FlightStatusController) Host.next(index);
    assertTrue(Host.texts(fs).contains(DateUtils.today("yyyy-MM-dd")));
    // Both tab buttons must be wider than 100 px.
    assertTrue(fs.findViewById(R.id.btn_fs_number).getWidth() > 100 && fs.findViewById(R.id.btn_fs_city).getWidth() > 100); // not squeezed

    // An empty flight number is refused with a toast and nothing starts.
    assertEquals(fs.getString(R.string.error_flight_status_no_number), toastAfterSearch(fs));
    // Surrounding spaces are typed so the test sees the extra arrive trimmed as "CA1000".
    type(fs, R.id.fs_number, " CA1000 ");
    click(fs, R.id.btn_search);
    Intent byNumber = shadowOf(fs).getNextStartedActivity();
    assertEquals(FlightStatusListController.class.getName(), byNumber.getComponent().getClassName());
    assertEquals("CA1000", byNumber.getStringExtra("flightNumber"));

    // Route mode hides the number box and shows the city box.
    click(fs, R.id.btn_fs_city);
    assertEquals(View.GONE, fs.findViewById(R.id.search_box).getVisibility());
    assertEquals(View.VISIBLE, fs.findViewById(R.id.search_box2).getVisibility());
    assertEquals(fs.getString(R.string.error_no_departcity), toastAfterSearch(fs));

    // The departure city picked from the city screen.
    click(fs, R.id.fs_go_arr);
    // The city screen is started with the intent the form sent for a result, and its result is
    // handed back by hand through receiveResult.
    ShadowActivity.IntentForResult pick = shadowOf(fs).getNextStartedActivityForResult();
    CityDomesticController cities = Host.start(CityDomesticController.class, pick.intent);
    int row = 0;
    // Scans to the row for that city; a missing city ends in an out-of-range index failure.
    while (!"北京".equals(((Domestic) cities.cities.get(row)).getCityName())) {
      row++;
    }
    tapRow((AdapterView<?>) cities.findViewById(R.id.list_view), row);
    shadowOf(fs).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
    assertEquals("北京", ((TextView) fs.findViewById(R.id.fs_go)).getText().toString());

    assertEquals(fs.getString(R.string.error_no_arrivecity), toastAfterSearch(fs));
    type(fs, R.id.fs_back, "北京");
    // The same city on both ends is refused with its own toast.
    assertEquals(fs.getString(R.string.error_departcity_equals_arrivecity), toastAfterSearch(fs));
    type(fs, R.id.fs_back, "上海");
    click(fs, R.id.btn_search);
    Intent byRoute = shadowOf(fs).getNextStartedActivity();
    // The route is passed as the city names typed, under the fromCode and toCode extras, and no
    // flight number goes with it.
    assertEquals("北京", byRoute.getStringExtra("fromCode"));
    assertEquals("上海", byRoute.getStringExtra("toCode"));
    assertEquals(null, byRoute.getStringExtra("flightNumber"));

    // Switching back to number mode shows the number box again.
    click(fs, R.id.btn_fs_number);
    assertEquals(View.VISIBLE, fs.findViewById(R.id.search_box).getVisibility());
  }

  @Test
  public void listSortsAndOpensTheDetailWhichGoesToHistory() throws Exception {
    Intent route = new Intent().putExtra("fromCode", "北京").putExtra("toCode", "上海");
    FlightStatusListController list = loaded(route);
    assertTrue(Host.texts(list).contains("从 北京"));
    // This route is expected to return three flights.
    assertEquals(3, list.tickets.size());
    assertFalse(list.progressDialog.isShowing());

    click(list, R.id.btn_flight_status_airline);
    String last = rowText(list, 2, R.id.flightNumber);
    assertTrue(ordered(rowText(list, 0, R.id.flightNumber), rowText(list, 1, R.id.flightNumber), last));
    // A second click on the airline sort reverses the order, so the former last row comes first.
    click(list, R.id.btn_flight_status_airline);
    assertEquals(last, rowText(list, 0, R.id.flightNumber));
    click(list, R.id.btn_flight_status_starttime);
    assertTrue(ordered(rowText(list, 0, R.id.toDateTime), rowText(list, 1, R.id.toDateTime), rowText(list, 2, R.id.toDateTime)));

    // Searches for CA1000's row, since its position depends on the sort just applied.
    int row = 0;
    while (!rowText(list, row, R.id.flightNumber).equals("CA1000")) {
      row++;
    }
    assertEquals("中国国际航空", rowText(list, row, R.id.airline_name));
    tapRow((AdapterView<?>) list.findViewById(R.id.ticket_list), row);
    Activity view = Host.next(list);
    List<String> texts = Host.texts(view);
    // The list of texts is the failure message, showing everything on screen if any is missing.
    assertTrue(texts.toString(), texts.contains("国际航空") && texts.contains("CA1000") && texts.contains("07:30"));

    FlightStatusController fs = Host.start(FlightStatusController.class, null);
    GridView grid = (GridView) fs.findViewById(R.id.gridview);
    // A fresh search form now shows the history grid, whose first entry reopens the CA1000 search
    // with exactly one result.
    assertEquals(View.VISIBLE, grid.getVisibility());
    tapRow(grid, 0);
    FlightStatusListController again = loaded(shadowOf(fs).getNextStartedActivity());
    assertTrue(Host.texts(again).contains("CA1000航班动态"));
    assertEquals(1, again.tickets.size());
  }

  static FlightStatusViewController detail(FlightStatus status) {
    return Host.start(FlightStatusViewController.class, new Intent().putExtra("flight_status", status));
  }

  static FlightStatus status(String rjQf, String sjQf, String rjDd, String sjDd) {
    FlightStatus s = new FlightStatus();
    s.setHb("CA1000");
    s.setAirlineName("中国国际航空");
    s.setRjQf(rjQf);
    s.setSjQf(sjQf);
    s.setRjDd(rjDd);
    s.setSjDd(sjDd);
    return s;
  }

  static String arrival(FlightStatusViewController v) {
    return ((TextView) v.findViewById(R.id.to_place_weather6)).getText() + " "
        + ((TextView) v.findViewById(R.id.to_place_weather7)).getText();
  }

  @Test
  public void arrivalIsActualOrExpectedFromTheScheduledDuration() {
    assertEquals("实际到达： 10:05", arrival(detail(status("08:00", "07:58", "10:10", "10:05"))));
    // Scheduled 08:00 to 10:10 is 2 h 10 min, so a takeoff at 08:20 gives an expected arrival of
    // 10:30.
    assertEquals("预计到达： 10:30", arrival(detail(status("08:00", "08:20", "10:10", ""))));
    // Overnight: 22:30 -> 01:10 is 2 h 40 min, so a 23:00 takeoff lands at 01:40.
    assertEquals("预计到达： 01:40", arrival(detail(status("22:30", "23:00", "01:10", ""))));
    // Not yet taken off: the planned arrival.
    assertEquals("预计到达： 10:10", arrival(detail(status("08:00", "", "10:10", ""))));
  }

  static void untilFinishing(Activity screen) throws Exception {
    // Fails the test if the screen has not finished after 40 rounds.
    for (int i = 0; i < 40 && !screen.isFinishing(); i++) {
      Host.run(100, 100);
    }
    assertTrue(screen.isFinishing());
  }

  @Test
  public void refreshByButtonAndEveryFiveMinutes() throws Exception {
    FlightStatus unknown = status("08:00", "", "10:10", "");
    // A flight number the server does not know.
    unknown.setHb("CA9");
    FlightStatusViewController none = detail(unknown);
    click(none, R.id.btn_refresh);
    for (int i = 0; i < 40 && none.progressDialog.isShowing(); i++) {
      Host.run(100, 100);
    }
    // Not found: the dialog closes, the screen stays open, and a toast says so.
    assertFalse(none.progressDialog.isShowing() || none.isFinishing());
    assertEquals(none.getString(R.string.error_flight_status_not_found), ShadowToast.getTextOfLatestToast());

    FlightStatus stale = FlightUtil.queryByFlightNumber("CA1000").get(0);
    String current = stale.getZZ();
    // The placeholder lets the refreshed screen's value be told apart from the stale one.
    stale.setZZ("旧");
    stale.setAirlineName("中国国际航空");
    FlightStatusViewController view = detail(stale);
    click(view, R.id.btn_refresh);
    // A successful refresh finishes this screen and starts a new one carrying the fetched status,
    // with the airline name kept.
    untilFinishing(view);
    FlightStatusViewController fresh = (FlightStatusViewController) Host.next(view);
    assertEquals(current, fresh.flightStatus.getZZ());
    assertEquals("中国国际航空", fresh.flightStatus.getAirlineName());

    CheckBox auto = (CheckBox) fresh.findViewById(R.id.autoRefresh);
    auto.setChecked(true);
    // The default of 0 makes this fail unless checking wrote the flag.
    assertEquals(1, fresh.getSharedPreferences("aifei", 0).getInt("isAutoRefreshCA1000", 0));
    long due = fresh.refreshTask.scheduledExecutionTime() - System.currentTimeMillis();
    // The task is due 300000 ms after scheduling; the lower bound of 290000 allows up to 10 s
    // between scheduling and this read.
    assertTrue(due > 290000 && due <= 300000);
    // Running the task directly takes the same path as the button without waiting five minutes.
    fresh.refreshTask.run();
    untilFinishing(fresh);
    FlightStatusViewController reopened = (FlightStatusViewController) Host.next(fresh);
    // The reopened screen restores the checkbox from the stored flag.
    assertTrue(((CheckBox) reopened.findViewById(R.id.autoRefresh)).isChecked());
    ((CheckBox) reopened.findViewById(R.id.autoRefresh)).setChecked(false);
    assertEquals(0, reopened.getSharedPreferences("aifei", 0).getInt("isAutoRefreshCA1000", 1));
    // TimerTask.cancel returns false when no run was pending, so unchecking has already cancelled
    // the task.
    assertFalse(reopened.refreshTask.cancel());
  }

  @Test
  public void unknownAirlineAndClosingTheScreenEndsItsTimer() {
    FlightStatus status = status("08:00", "", "10:10", "");
    status.setAirlineName(null); // what the list passes for an airline missing from the airline table
    FlightStatusViewController view = detail(status);
    // A null airline name shows as empty text while the flight number still shows.
    assertEquals("", Host.text(view, R.id.go_airline_name));
    assertEquals("CA1000", Host.text(view, R.id.go_flightNumber));

    // The flag is set before building the next screen so it starts with auto refresh on.
    view.getSharedPreferences("aifei", 0).edit().putInt("isAutoRefreshCA1000", 1).commit();
    ActivityController<FlightStatusViewController> screen =
        Robolectric.buildActivity(FlightStatusViewController.class, new Intent().putExtra("flight_status", status)).setup();
    screen.destroy();
    try {
      // java.util.Timer.schedule throws IllegalStateException on a cancelled timer, so reaching
      // fail means destroy left the timer running.
      screen.get().refreshTimer.schedule(new RefreshTimerTask(screen.get()), 300000);
      fail("the closed screen's timer still takes a refresh");
    } catch (IllegalStateException cancelled) {
    }
  }
}
