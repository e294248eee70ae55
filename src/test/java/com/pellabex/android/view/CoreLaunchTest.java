/*
 * Robolectric tests that drive the splash, about and ad screens through the app's own code. The
 * installed version name is faked so the server's announced version is either newer or equal. Each
 * test checks which screen starts next, what lands in the config database and preferences, and
 * which dialog shows. `Host.run` idles the main looper while real time passes, so background
 * threads and delayed posts finish before the asserts.
 */
package com.pellabex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.dao.ConfigDao;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pellabex.android.HostRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The launch, the update dialog, the ad pages and the about screen, against the stand-in server (which announces the manifest's version). */
@RunWith(HostRunner.class)
public class CoreLaunchTest {
  Application app;

  @Before
  public void setUp() {
    Host.mountStorage();
    app = RuntimeEnvironment.getApplication();
  }

  /** The installed app claims another version than the server's, so the server announces an update. */
  void installedVersion(String version) {
    // Changes the `versionName` that Robolectric's package manager reports for the app's package.
    shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.pellabex.android").versionName = version;
  }

  int lines() {
    // Counts `Line` rows through `ConfigDao`'s database. The cursor and database are closed before
    // returning.
    SQLiteDatabase db = new ConfigDao(app).getDatabase();
    Cursor c = db.rawQuery("SELECT COUNT(*) FROM Line", null);
    c.moveToFirst();
    int n = c.getInt(0);
    c.close();
    db.close();
    return n;
  }

  AlertDialog shownDialog() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    // Fails unless the latest alert dialog exists and is still showing, so a dismissed dialog from
    // an earlier step is not mistaken for the current one.
    assertTrue(dialog != null && dialog.isShowing());
    return dialog;
  }

  void click(AlertDialog dialog, int button) throws Exception {
    dialog.getButton(button).performClick();
    // Gives the click's work 1.5 s of real time, idling the looper in 100 ms steps.
    Host.run(1500, 100);
  }

  @Test
  public void launchChecksVersionUpgradesDataAfterThreeSecondsAndOpensHome() throws Exception {
    // An older version and an empty `Line` table; after launch, `lines() > 10` shows the data was
    // refilled.
    new ConfigDao(app).execute("UPDATE config SET version='2.0'; DELETE FROM Line");
    SplashController splash = Host.start(SplashController.class, null);
    // At 2.9 s of looper time nothing has started yet; the next run's 500 ms step takes the clock
    // to 3.4 s, past the 3 s mark.
    ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
    assertNull(shadowOf(splash).getNextStartedActivity());

    Host.run(300, 500);
    assertEquals(IndexController.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertTrue(splash.isFinishing());
    // The config version becomes 2.01, the same version the update offer names below.
    assertEquals("2.01", new ConfigDao(app).getConfig().getVersion());
    assertTrue(lines() > 10);
    assertTrue(app.getSharedPreferences("aifei", 0).contains("lastUpdateTime"));
  }

  @Test
  public void updateNowDownloadsWithProgressRetriesAShortOrFailedDownloadAndInstalls() throws Exception {
    installedVersion("1.0");
    SplashController splash = Host.start(SplashController.class, null);
    // Each round moves the clock 3.5 s, past the splash delay, so the update offer is already
    // showing.
    Host.run(300, 3500);
    AlertDialog offer = shownDialog();
    // The message starts with `update_tips_1` followed by "V2.01".
    assertTrue(shadowOf(offer).getMessage().toString().startsWith(app.getString(R.string.update_tips_1) + "V2.01"));
    assertNull(shadowOf(splash).getNextStartedActivity());

    // The real URL is kept so it can be restored for the final, successful attempt.
    String url = splash.updateInfo[2];
    // a download whose Content-Length is under 10 bytes
    splash.updateInfo[2] = "http://www.ticketservice.example/fixedPriceService.do?method=isCanOrder";
    click(offer, DialogInterface.BUTTON_POSITIVE);
    // A failed download brings up a retry dialog.
    AlertDialog retry = shownDialog();
    // Its message is `update_tips_7`, and the progress dialog is no longer showing.
    assertEquals(app.getString(R.string.update_tips_7), shadowOf(retry).getMessage().toString());
    assertFalse(splash.downloadDialog.isShowing());
    assertNull(shadowOf(splash).getNextStartedActivity());

    // a failed download (no such file) is offered again, not installed
    splash.updateInfo[2] = "http://www.ticketservice.example/pellabex.apk";
    click(retry, DialogInterface.BUTTON_POSITIVE);
    retry = shownDialog();
    assertEquals(app.getString(R.string.update_tips_7), shadowOf(retry).getMessage().toString());
    assertNull(shadowOf(splash).getNextStartedActivity());

    splash.updateInfo[2] = url;
    click(retry, DialogInterface.BUTTON_POSITIVE);
    // A complete download leaves progress at 100 and starts an `ACTION_VIEW` install on the
    // downloaded file.
    assertEquals(100, splash.downloadDialog.getProgress());
    Intent install = shadowOf(splash).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, install.getAction());
    assertEquals("application/vnd.android.package-archive", install.getType());
    File apk = new File(install.getData().getPath());
    assertTrue(apk.length() > 10);
    // The splash finishes once the installer has been started.
    assertTrue(splash.isFinishing());
  }

  @Test
  public void cancelingTheUpdateUpgradesDataAndGoesOn() throws Exception {
    installedVersion("1.0");
    // Config at 0.9 against installed 1.0: canceling must write the installed version into config
    // before going home.
    new ConfigDao(app).execute("UPDATE config SET version='0.9'");
    SplashController splash = Host.start(SplashController.class, null);
    Host.run(300, 3500);
    click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
    assertEquals(IndexController.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    assertEquals("1.0", new ConfigDao(app).getConfig().getVersion());
  }

  @Test
  public void aboutShowsNotesAndOffersTheUpdate() throws Exception {
    installedVersion("2.0");
    AboutController about = Host.start(AboutController.class, null);
    Host.run(300, 100);
    // The about text names the announced version as "v2.01".
    assertTrue(((TextView) about.findViewById(R.id.more)).getText().toString().contains("v2.01"));
    // Accepting downloads the file and hands it to the installer, recognised by the
    // package-archive MIME type.
    click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
    assertEquals(100, about.downloadDialog.getProgress());
    assertEquals("application/vnd.android.package-archive", shadowOf(about).getNextStartedActivity().getType());

    // With the installed version equal to the announced one, no offer must appear.
    installedVersion("2.01");
    about = Host.start(AboutController.class, null);
    // Clears the dialog left from the first half, so the null check below sees only new dialogs.
    ShadowAlertDialog.reset();
    Host.run(300, 100);
    assertNull(ShadowAlertDialog.getLatestAlertDialog());
    about.findViewById(R.id.btn_back).performClick();
    assertTrue(about.isFinishing());
  }

  @Test
  public void adPagesLeadHome() throws Exception {
    AdFaceController face = Host.start(AdFaceController.class, null);
    // The face page marks the ad as read in preferences as soon as it is set up.
    assertEquals("true", app.getSharedPreferences("aifei", 0).getString("ad_read", ""));
    // Waits in real time, up to 80 × 100 ms = 8 s, without idling the looper, until the face
    // finishes itself.
    for (int i = 0; i < 80 && !face.isFinishing(); i++) {
      Thread.sleep(100);
    }
    assertEquals(IndexController.class.getName(), shadowOf(face).getNextStartedActivity().getComponent().getClassName());
    assertTrue(face.isFinishing());

    // `ad_flag` true with an `ad_time` far ahead makes the home screen show the promotion header.
    app.getSharedPreferences("aifei", 0).edit().putString("ad_flag", "true").putString("ad_time", "2099-01-01").commit();
    IndexController index = Host.start(IndexController.class, null);
    assertEquals(View.VISIBLE, index.findViewById(R.id.promotion_header).getVisibility());
    index.findViewById(R.id.promotion_text).performClick();
    Activity ad = Host.next(index);
    assertTrue(index.isFinishing());
    assertTrue(((TextView) ad.findViewById(R.id.content)).getText().toString().contains("50"));
    // Back on the ad page starts the home screen.
    ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    assertEquals(IndexController.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());
  }
}
