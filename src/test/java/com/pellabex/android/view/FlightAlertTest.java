/*
 * Tests, under Robolectric, how a flight gets watched for alerts and how AlertService turns
 * reported actual times into takeoff and arrival notifications. Watched flights live in the
 * "aifei" preferences as a comma-wrapped list under "alert_flight_number", with a per-flight
 * "isAlertMe<number>" flag and an "alert_flight_status" record of takeoffs already announced. The
 * tests seed and read these keys directly around each step. clockAt moves the JVM default time
 * zone so the host clock reads a chosen time of day, and restoreZone undoes it after every test.
 * posted drains the shadow notification manager so each check sees only what the last alert call
 * posted.
 */
package com.pellabex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightStatus;
import com.pellabex.android.service.AlertService;
import com.pellabex.android.util.FlightUtil;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pellabex.android.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

/** Flight alerts: the subscription and its alarm, and AlertService's takeoff and arrival notifications. */
@RunWith(HostRunner.class)
public class FlightAlertTest {
  Application app;
  /**
   * The same preferences file the screens and the service use, so values written here are the ones
   * the app reads.
   */
  SharedPreferences prefs;
  NotificationManager notifications;

  @Before
  public void setUp() {
    Host.mountStorage();
    app = RuntimeEnvironment.getApplication();
    prefs = app.getSharedPreferences("aifei", 0);
    notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
  }

  /**
   * Returns the empty string when no flight has ever been watched.
   */
  String watched() {
    return prefs.getString("alert_flight_number", "");
  }

  @Test
  public void alertMeSetsTheAlarmThatStartsTheServiceForTheFlight() throws Exception {
    // Seeds an unrelated entry so the test can see that the new flight is appended after it and
    // that unchecking leaves it alone.
    prefs.edit().putString("alert_flight_number", ",XX1,").commit();
    FlightStatus status = FlightUtil.queryByFlightNumber("CA1000").get(0);
    // The airline name is set by hand before the detail screen opens, as FlightStatusTest does for
    // the same query.
    status.setAirlineName("中国国际航空");
    FlightStatusViewController view = FlightStatusTest.detail(status);
    CheckBox alertMe = (CheckBox) view.findViewById(R.id.alertMe);
    // Checking and then unchecking must leave the list as seeded and the flag at 0.
    alertMe.setChecked(true);
    alertMe.setChecked(false);
    assertEquals(",XX1,", watched());
    // The default of 1 makes this fail if unchecking wrote nothing.
    assertEquals(0, prefs.getInt("isAlertMeCA1000", 1));
    alertMe.setChecked(true);
    assertEquals(1, prefs.getInt("isAlertMeCA1000", 0));
    // Re-checking appends ",CA1000," after the seeded entry, giving ",XX1,,CA1000,".
    assertEquals(",XX1,,CA1000,", watched());

    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
    // The alarm repeats every 300000 ms, that is every five minutes.
    assertEquals(300000, alarm.interval);
    alarms.fireAlarm(alarm);
    // Idling the main looper lets the fired alarm's intent reach the shadow application, where the
    // started service can be read.
    ShadowLooper.idleMainLooper();
    Intent start = shadowOf(app).getNextStartedService();
    assertEquals(AlertService.class.getName(), start.getComponent().getClassName());

    // One pass now: the flight stays watched until the server reports it landed.
    Robolectric.buildService(AlertService.class, start).create().startCommand(0, 1);
    // The outcome depends on the server's data right now: a non-empty actual arrival means the
    // pass must drop CA1000 from the list.
    boolean landed = !FlightUtil.queryByFlightNumber("CA1000").get(0).getSjDd().equals("");
    assertEquals(landed ? ",XX1," : ",XX1,,CA1000,", watched());
  }

  /**
   * Captured when JUnit builds the instance for a test, before clockAt can change it, so
   * restoreZone can put it back.
   */
  final TimeZone zone = TimeZone.getDefault();

  @After
  public void restoreZone() {
    TimeZone.setDefault(zone);
  }

  /** Puts the device in the time zone where it is now the given time of day (the app reads the host's clock). */
  static void clockAt(int hour, int minute) {
    long day = 86400000L;
    // Worked example: for 12:00 the target is 43200000 ms; if the UTC time of day is 04:00
    // (14400000), target minus now plus half a day is 72000000, floorMod leaves 72000000, and
    // minus half a day gives an offset of +8 h. The half-day shift keeps the offset between -12 h
    // and +12 h.
    long offset = Math.floorMod((hour * 60 + minute) * 60000L - System.currentTimeMillis() + day / 2, day) - day / 2;
    TimeZone.setDefault(new SimpleTimeZone((int) offset, "device"));
  }

  /**
   * Only the actual takeoff and arrival times are set; every other field keeps what the
   * no-argument constructor gives it.
   */
  static FlightStatus flight(String sjQf, String sjDd) {
    FlightStatus s = new FlightStatus();
    s.setSjQf(sjQf);
    s.setSjDd(sjDd);
    return s;
  }

  /** The one notification posted since the last call, or null when there is none. */
  Notification posted() {
    List<Notification> all = shadowOf(notifications).getAllNotifications();
    // More than one means a single alert call posted several, or an earlier notification was not
    // drained.
    assertTrue(all.size() <= 1);
    // Cancelling clears the shadow list so the next call reports only newly posted notifications.
    notifications.cancelAll();
    return all.isEmpty() ? null : all.get(0);
  }

  static String text(Notification n) {
    // Title and text joined by one space, the form the expected strings below use.
    return n.extras.getCharSequence(Notification.EXTRA_TITLE) + " " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
  }

  @Test
  public void takeoffAndArrivalAreAnnouncedWithinSevenMinutesThenTheFlightIsDropped() throws Exception {
    AlertService service = Robolectric.setupService(AlertService.class);
    // CA1's flag is set to 1 so the test can see it reset to 0 on arrival.
    prefs.edit().putString("alert_flight_number", ",CA1,,MU2,").putInt("isAlertMeCA1", 1).commit();
    clockAt(12, 0);
    // At 12:00, a flight with no actual times gets no notification.
    service.alert("MU2", flight("", ""));
    assertEquals(null, posted());
    // 11:50 is ten minutes before 12:00, outside the seven-minute window, so nothing is posted.
    service.alert("MU2", flight("11:50", ""));
    assertEquals(null, posted());
    // 11:55 is five minutes before 12:00, inside the window, so the takeoff is announced.
    service.alert("CA1", flight("11:55", ""));
    assertEquals("航班CA1起飞 航班CA1于11:55起飞", text(posted()));
    service.alert("CA1", flight("11:55", ""));
    // The repeat posts nothing because ",CA1Qf," now records the takeoff as announced; both
    // flights stay watched.
    assertEquals(null, posted());
    assertEquals(",CA1Qf,", prefs.getString("alert_flight_status", ""));
    assertEquals(",CA1,,MU2,", watched());

    service.alert("CA1", flight("10:00", "11:55"));
    // An arrival five minutes ago is announced; CA1 then leaves the list, its takeoff record is
    // cleared and its flag reset.
    assertEquals("航班CA1到达 航班CA1于11:55到达", text(posted()));
    assertEquals(",MU2,", watched());
    assertEquals("", prefs.getString("alert_flight_status", ""));
    assertEquals(0, prefs.getInt("isAlertMeCA1", 1));
    service.alert("MU2", flight("10:00", "11:50"));
    // MU2 landed ten minutes ago: too old to announce, but it is still dropped, emptying the list.
    assertEquals(null, posted());
    assertEquals("", watched());
    // Landed with no actual takeoff reported: the planned takeoff stands in.
    prefs.edit().putString("alert_flight_number", ",ZH4,").commit();
    FlightStatus noTakeoff = flight("", "11:58");
    noTakeoff.setRjQf("10:00");
    service.alert("ZH4", noTakeoff);
    assertEquals("航班ZH4到达 航班ZH4于11:58到达", text(posted()));
    assertEquals("", watched());

    // Took off before midnight, lands after it: the arrival is tomorrow's, still to come.
    prefs.edit().putString("alert_flight_number", ",HU3,").commit();
    clockAt(23, 30);
    // The notification is still posted and HU3 is dropped from the list.
    service.alert("HU3", flight("23:10", "01:20"));
    Notification arrival = posted();
    assertEquals("航班HU3到达 航班HU3于01:20到达", text(arrival));
    assertEquals("", watched());

    // The notification's content intent opens the list screen, which searches for HU3.
    Intent open = shadowOf(arrival.contentIntent).getSavedIntent();
    FlightStatusListController list = FlightStatusTest.loaded(open);
    assertTrue(Host.texts(list).contains("HU3航班动态"));
  }
}
