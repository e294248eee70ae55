/*
 * Tests the domestic search screen and its neighbours through real clicks. It covers the home
 * buttons, the options menu, the trip-type toggle, and form rows answered with faked picker
 * results via `receiveResult`. It also covers the date rules between departure and return, the
 * date pickers on the order screens, and the history screen sending a route back. `openForm`,
 * `row` and `pick` call `populateItems` before every access, so the `ListView` has child views to
 * read or tap.
 */
package com.pellabex.android.view;

import static com.pellabex.android.Host.day;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.dao.HistoryDao;
import com.pellabex.android.db.pojo.History;
import com.pellabex.android.util.DateUtils;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pellabex.android.HostRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The home screen, the options menu, the shared search form (on the domestic screen) and the search history. */
@RunWith(HostRunner.class)
public class CoreSearchFormTest {
  /**
   * Set by `openForm`; tests that use `row` or `pick` must call it first.
   */
  DomesticController form;
  ListView list;

  @Before
  public void setUp() {
    Host.mountStorage();
  }

  void openForm() {
    form = Host.start(DomesticController.class, null);
    list = (ListView) form.findViewById(android.R.id.list);
    shadowOf(list).populateItems();
  }


  String row(int i) {
    // Repopulated because the row count changes with the trip type: 3 rows for a single trip, 4
    // for a round trip.
    shadowOf(list).populateItems();
    return ((TextView) list.getChildAt(i).findViewById(R.id.textRight)).getText().toString();
  }

  /** Taps a row, checks the picker it opens and answers it with the given result. */
  void pick(int i, Class<?> picker, String key, String value, String code) {
    shadowOf(list).populateItems();
    // Position i is the request code the listener uses, so the result below lands on that row.
    list.performItemClick(list.getChildAt(i), i, i);
    ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
    assertEquals(picker.getName(), request.intent.getComponent().getClassName());
    Intent result = new Intent().putExtra(key, value);
    if (code != null) {
      result.putExtra("cityCode", code);
    }
    // The result is returned for the very intent the row started, so it is handled as that row's
    // answer.
    shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, result);
  }

  void addHistory(String type, String from, String fromName, String to, String toName) {
    History h = new History();
    h.setTicketType(type);
    h.setFromCode(from);
    h.setFromName(fromName);
    h.setToCode(to);
    h.setToName(toName);
    // Written straight to the history table, with the form as the database context.
    new HistoryDao(form).insert("history", h);
  }

  static String started(Activity a) {
    return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
  }

  @Test
  public void homeButtonsOpenTheirScreens() throws Exception {
    IndexController index = Host.start(IndexController.class, null);
    int[] buttons = {R.id.btn_domestic, R.id.btn_international, R.id.btn_flight_status, R.id.btn_dingdan, R.id.btn_about2};
    Class<?>[] screens = {DomesticController.class, InternationalController.class, FlightStatusController.class, DingdanController.class, AboutController.class};
    for (int i = 0; i < buttons.length; i++) {
      index.findViewById(buttons[i]).performClick();
      assertEquals(screens[i].getName(), started(index));
    }
  }

  @Test
  public void optionsMenuOpensHomeHistoryAboutAndExitsAfterConfirm() throws Exception {
    openForm();
    ShadowActivity menu = shadowOf(form);
    menu.clickMenuItem(R.id.btn_back);
    assertEquals(IndexController.class.getName(), started(form));
    menu.clickMenuItem(R.id.btn_history);
    ShadowActivity.IntentForResult history = menu.getNextStartedActivityForResult();
    // History opens for a result with request code 48; the history test checks the same code from
    // the form's own button.
    assertEquals(48, history.requestCode);
    assertEquals(HistoryController.class.getName(), history.intent.getComponent().getClassName());
    menu.clickMenuItem(R.id.btn_about);
    assertEquals(AboutController.class.getName(), started(form));

    menu.clickMenuItem(R.id.btn_exit);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(form.getString(R.string.info_exit_system), shadowOf(confirm).getTitle().toString());
    // The negative button closes the dialog and must leave the screen running.
    confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(confirm.isShowing() || form.isFinishing());
    menu.clickMenuItem(R.id.btn_exit);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(form.isFinishing());
    // A confirmed exit finishes the screen and starts the home launcher.
    assertTrue(shadowOf(form).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
  }

  @Test
  public void formRowsTakePickerResultsAndSearchFillsExtrasAndHistory() throws Exception {
    openForm();
    // Single trip by default: from, to and departure rows only.
    assertEquals(3, list.getAdapter().getCount());
    assertEquals(form.getString(R.string.search_no_select), row(0));
    // Departure defaults to tomorrow; after switching to round trip, the return defaults to three
    // days later, so day(1) + 3 gives day(4).
    assertEquals(day(1), row(2));
    form.findViewById(R.id.btn_round).performClick();
    assertEquals(2, form.tripType);
    assertEquals(4, list.getAdapter().getCount());
    assertEquals(day(4), row(3));
    assertEquals(Color.BLACK, ((Button) form.findViewById(R.id.btn_round)).getCurrentTextColor());
    assertEquals(form.getResources().getColor(R.color.color_5f), ((Button) form.findViewById(R.id.btn_single)).getCurrentTextColor());
    // Checks that both trip buttons keep a usable width after the toggle.
    assertTrue(form.findViewById(R.id.btn_single).getWidth() > 100 && form.findViewById(R.id.btn_round).getWidth() > 100); // not squeezed
    ShadowLooper.idleMainLooper();
    // After a looper pass the list is exactly four rows high, so every row shows without
    // scrolling.
    assertEquals(4 * list.getChildAt(0).getHeight(), list.getHeight()); // the list is as high as its rows

    pick(0, CityDomesticController.class, "cityName", "北京", "PEK");
    pick(1, CityDomesticController.class, "cityName", "上海", "SHA");
    pick(2, CalendarController.class, "selectDate", day(2), null);
    pick(3, CalendarController.class, "selectDate", day(6), null);
    assertEquals("北京", row(0));
    assertEquals("上海", row(1));
    assertEquals(day(6), row(3));

    form.findViewById(R.id.btn_search).performClick();
    Intent search = shadowOf(form).getNextStartedActivity();
    assertEquals(FlightDomesticListController.class.getName(), search.getComponent().getClassName());
    assertEquals(1, search.getIntExtra("ticketType", 0));
    assertEquals(2, search.getIntExtra("tripType", 0));
    // The from city travels as a code and the to city as a name, alongside the two dates.
    assertEquals("PEK", search.getStringExtra("fromCode"));
    assertEquals("上海", search.getStringExtra("toName"));
    assertEquals(day(2), search.getStringExtra("fromDate"));
    assertEquals(day(6), search.getStringExtra("toDate"));
    // The search is saved once under ticket type 1 with the picked codes PEK and SHA.
    List saved = new HistoryDao(form).query(1, "PEK", "SHA", 20);
    assertEquals(1, saved.size());
    assertEquals("北京", ((History) saved.get(0)).getFromName());

    // Both ends set to the same city: no screen starts, and a toast explains why.
    pick(1, CityDomesticController.class, "cityName", "北京", "PEK");
    // Cleared so the null check sees only what this click starts.
    shadowOf(form).clearNextStartedActivities();
    form.findViewById(R.id.btn_search).performClick();
    assertEquals(null, shadowOf(form).getNextStartedActivity());
    assertEquals(form.getString(R.string.error_departcity_equals_arrivecity), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void departureAndReturnDatesKeepTheirOrderAcrossTripTypes() throws Exception {
    openForm();
    form.findViewById(R.id.btn_round).performClick();
    // a departure on or after the return date moves the return to three days later
    pick(2, CalendarController.class, "selectDate", day(10), null);
    // Departure day(10) is not before return day(4), so the return moves to 10 + 3 = day(13).
    assertEquals(day(13), form.returnDate);
    assertEquals(day(13), row(3));
    // a return before the departure is refused and changes nothing
    pick(3, CalendarController.class, "selectDate", day(9), null);
    // A return of day(9), before departure day(10), is refused with `error_pre_day_2`.
    assertEquals(form.getString(R.string.error_pre_day_2), ShadowToast.getTextOfLatestToast());
    assertEquals(day(13), form.returnDate);
    assertEquals(day(13), row(3));

    // single trip: three rows and the departure dates reset; a late departure has no return row to move
    form.findViewById(R.id.btn_single).performClick();
    // Back to single trip, which resets the departure to day(1).
    assertEquals(1, form.tripType);
    assertEquals(3, list.getAdapter().getCount());
    assertEquals(day(1), row(2));
    // day(20) is taken as is, with no return row left to adjust.
    pick(2, CalendarController.class, "selectDate", day(20), null);
    assertEquals(day(20), row(2));
  }

  /** After a pick, the picker opens on the next passenger's date typed in the field. */
  static void opensOnTheFieldsDate(Activity screen, int pick, EditText field) {
    screen.findViewById(pick).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // `DatePicker` months are 0-based, so 4 is May.
    picker.updateDate(1980, 4, 1);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The field changes after the first pick, so the second picker must read the field again
    // rather than reuse the first dialog's date.
    field.setText("1985-06-06");
    screen.findViewById(pick).performClick();
    picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    assertEquals(1985, picker.getDatePicker().getYear());
    // "1985-06-06" must open on year 1985, day 6.
    assertEquals(6, picker.getDatePicker().getDayOfMonth());
  }

  @Test
  public void pickersAndConfirmDialogsShowTheValuesOfEachCall() throws Exception {
    FlightDomesticOrderController order = Host.start(FlightDomesticOrderController.class, null);
    FlightInternationalOrderController global = Host.start(FlightInternationalOrderController.class, null);
    opensOnTheFieldsDate(order, R.id.btn_passenger_birthday_pick, order.birthdayField);
    // The validity field is parsed as yyyy-MM-dd, the same format the helper types.
    opensOnTheFieldsDate(global, R.id.btn_passenger_valid_pick, global.validDateEdit);

    boolean[] clicked = new boolean[2];
    // The first dialog is closed with its negative button, which must not run its listener.
    order.showConfirmDialog("a", "first", (d, w) -> clicked[0] = true);
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    order.showConfirmDialog("b", "second", (d, w) -> clicked[1] = true);
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("second", shadowOf(confirm).getMessage().toString());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    // The second dialog shows its own message and runs only its own callback, so each call builds
    // a separate dialog.
    assertTrue(clicked[1] && !clicked[0]);
  }

  @Test
  public void historyListsTheTypesRoutesAndAPickFillsTheForm() throws Exception {
    openForm();
    addHistory("1", "CAN", "广州", "CTU", "成都");
    addHistory("1", "PEK", "北京", "SHA", "上海");
    // A type-2 route, which must not appear in the domestic history list.
    addHistory("2", "HKG", "香港", "NRT", "东京成田");
    form.findViewById(R.id.btn_history2).performClick();
    ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
    assertEquals(48, request.requestCode);
    HistoryController history = Host.start(HistoryController.class, request.intent);
    assertTrue(Host.texts(history).containsAll(java.util.Arrays.asList("北京 - 上海", "广州 - 成都")));
    assertFalse(Host.texts(history).contains("香港 - 东京成田"));

    ListView rows = (ListView) history.findViewById(R.id.history_list);
    // Row 0 is the Beijing–Shanghai route, the later of the two type-1 inserts.
    shadowOf(rows).performItemClick(0);
    assertTrue(history.isFinishing());
    Intent route = shadowOf(history).getResultIntent();
    // `ticketType` comes back as a string extra, not an int.
    assertEquals("1", route.getStringExtra("ticketType"));
    shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, route);
    assertEquals("北京", row(0));
    assertEquals("上海", row(1));
    assertEquals("SHA", form.toCode);

    history = Host.start(HistoryController.class, request.intent);
    // Delete clears only type-1 history; the type-2 row remains, as the counts below show.
    history.findViewById(R.id.btn_delete_history).performClick();
    assertEquals(0, ((ListView) history.findViewById(R.id.history_list)).getAdapter().getCount());
    assertEquals(0, new HistoryDao(form).query(1, null, null, 20).size());
    assertEquals(1, new HistoryDao(form).query(2, null, null, 20).size());
    history.findViewById(R.id.btn_back).performClick();
    assertTrue(history.isFinishing());
  }
}
