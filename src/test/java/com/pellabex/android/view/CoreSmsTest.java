/*
 * Drives the share-by-SMS flow from one flight's status screen to a sent text. A status object
 * goes into the status screen, whose SMS button opens the SMS screen with the message already
 * filled in. A send with no number is refused. The contact picker is then run on the intent the
 * SMS screen started for a result, and its result is handed back. Finally the real send is read
 * back through the shadow SMS manager.
 */
package com.pellabex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.pojo.ContactInfo;
import com.pellabex.android.db.pojo.FlightStatus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.pellabex.android.HostRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** A flight's status shared by SMS, the recipient picked from the phone's contacts. */
@RunWith(HostRunner.class)
public class CoreSmsTest {

  /** The host phone's contacts (the legacy People table: name, number). */
  public static class PhoneBook extends ContentProvider {
    @Override
    public boolean onCreate() {
      return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      // Every query, whatever its URI, selection or order, returns these same three rows; the
      // third has a null number, which lets the test check how the picker treats a contact it
      // cannot text.
      MatrixCursor rows = new MatrixCursor(new String[] {"name", "number"});
      rows.addRow(new Object[] {"王五", "13900000002"});
      rows.addRow(new Object[] {"李四", "13900000001"});
      rows.addRow(new Object[] {"赵六", null});
      return rows;
    }

    @Override
    public String getType(Uri uri) {
      return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  @Test
  public void shareByTextToAPickedContact() throws Exception {
    Host.mountStorage();
    // Registers PhoneBook under the authority "contacts", so resolver queries against that
    // authority are answered by the rows above.
    Robolectric.setupContentProvider(PhoneBook.class, "contacts");
    FlightStatus flight = new FlightStatus();
    flight.setHb("CA1501");
    flight.setsCity("北京");
    flight.seteCity("上海");
    flight.setRjQf("08:00");
    // With no actual departure time set, the expected message below carries the 08:00 given to
    // setRjQf.
    flight.setSjQf(null);
    flight.setRjDd("10:10");
    flight.setZZ("计划");
    flight.setAirlineName("中国国际航空");
    FlightStatusViewController view = Host.start(FlightStatusViewController.class,
        new Intent().putExtra("flight_status", flight));
    view.findViewById(R.id.btn_sms).performClick();
    SMSController sms = (SMSController) Host.next(view);
    String message = "您好，航班CA1501 (北京-上海) 将于08:00起飞，10:10到达。-- 信息来源:示例航旅";
    assertEquals(message, sms.messageField.getText().toString());

    // Taken before any send, so the null check below proves the refused tap sent nothing.
    ShadowSmsManager sent = shadowOf(SmsManager.getDefault());
    // The contact field is still empty at this point, so this send must be refused with a toast.
    sms.findViewById(R.id.btn_sms).performClick();
    assertEquals(sms.getString(R.string.error_passenger_no_phone), ShadowToast.getTextOfLatestToast());
    assertNull(sent.getLastSentTextMessageParams());

    sms.findViewById(R.id.btn_contact).performClick();
    // Robolectric records a start-for-result instead of launching it, so the picker is started by
    // hand from the recorded intent.
    ShadowActivity.IntentForResult pick = shadowOf(sms).getNextStartedActivityForResult();
    ContactController contacts = Host.start(ContactController.class, pick.intent);
    // Three rows come back but only two are listed, and 13900000001 is first although the provider
    // returns 13900000002 first; the number-less row is dropped and the provider's order is not
    // kept.
    assertEquals(2, contacts.contacts.size());
    assertEquals("李四", ((ContactInfo) contacts.contacts.get(0)).getName());
    ((EditText) contacts.findViewById(R.id.contact_search)).setText("0002");
    assertEquals(1, contacts.contacts.size());
    shadowOf((ListView) contacts.findViewById(R.id.list_view)).performItemClick(0);
    assertTrue(contacts.isFinishing());
    // Feeds the picker's result intent back as onActivityResult would, which is what fills the
    // contact field.
    shadowOf(sms).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(contacts).getResultIntent());
    assertEquals("13900000002", sms.contactField.getText().toString());

    // Now the send goes out, with the picked number as destination and the unchanged message as
    // text, and the screen finishes.
    sms.findViewById(R.id.btn_sms).performClick();
    assertEquals("13900000002", sent.getLastSentTextMessageParams().getDestinationAddress());
    assertEquals(message, sent.getLastSentTextMessageParams().getText());
    assertTrue(sms.isFinishing());
  }
}
