/*
 * Tests the orders screen against the server. Orders are created there over HTTP, then stored
 * locally with a chosen type, status and ticket. The tests check the list texts, the order ids
 * sent for the status query, the statuses written back after sync, and which detail screen each
 * row opens.
 */
package com.pellabex.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import com.pellabex.android.Host;
import com.pellabex.android.R;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.Search;
import com.pellabex.android.util.HttpFetcher;
import com.pellabex.android.util.ObjectSerializer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.pellabex.android.HostRunner;
import org.robolectric.RuntimeEnvironment;

/** The orders list, its sync with the stand-in server and the status texts. */
@RunWith(HostRunner.class)
public class CoreOrdersTest {
  Application app;
  DingdanDao dao;

  @Before
  public void setUp() {
    Host.mountStorage();
    app = RuntimeEnvironment.getApplication();
    dao = new DingdanDao(app);
  }

  /** A new domestic order on the server: 0A, or 00 once a passenger is given. */
  static String serverOrder(boolean withPassenger) {
    // `cnPNR` is asked when a passenger is wanted, `cnOrder` otherwise; both replies carry an
    // `orderId` element.
    String xml = new HttpFetcher().fetch(HttpFetcher.url("cnTicketService", withPassenger ? "cnPNR" : "cnOrder", "passengerName", "张三"));
    // Cuts the id out by string search; +9 skips the nine characters of "<orderId>".
    return xml.substring(xml.indexOf("<orderId>") + 9, xml.indexOf("</orderId>"));
  }

  void store(String orderId, String type, String status, String ticket) throws Exception {
    Search search = new Search();
    search.setFromName("北京");
    search.setToName("上海");
    search.setFromDate(Host.day(5));
    Dingdan d = new Dingdan();
    d.setOrderId(orderId);
    d.setType(type);
    d.setStatus(status);
    d.setTicket(ticket);
    d.setPrice("1230");
    // The route travels as a serialized `Search`, which the list shows as "北京 - 上海".
    d.setSearch(ObjectSerializer.serialize(search));
    dao.insert("dingdan", d);
  }

  boolean shows(DingdanController screen, String text) {
    for (String t : Host.texts(screen)) {
      if (t.contains(text)) {
        return true;
      }
    }
    return false;
  }

  @Test
  public void ordersListSyncsTheBookedOrdersAndOpensTheirViews() throws Exception {
    String booked = serverOrder(false);
    String awaiting = serverOrder(true);
    store(booked, "1", "00", "");
    store(awaiting, "2", "0A", "T1");
    // An id the server does not know; its status must survive the sync unchanged.
    store("D-unknown", "2", "00", "");
    IndexController index = Host.start(IndexController.class, null);
    index.findViewById(R.id.btn_dingdan).performClick();
    DingdanController screen = (DingdanController) Host.next(index);
    Host.run(300, 100);
    assertTrue(shows(screen, "北京 - 上海"));
    assertTrue(shows(screen, booked + "  已预订  "));
    assertTrue(shows(screen, awaiting + "  待支付  "));
    // only the orders in status 00 are asked about
    assertEquals("ABC;D-unknown;" + booked, screen.orderIds);

    screen.findViewById(R.id.btn_sync).performClick();
    assertTrue(screen.syncDialog.isShowing());
    // 1.5 s of real time lets the sync finish and hide its dialog.
    Host.run(1500, 100);
    assertFalse(screen.syncDialog.isShowing());
    // The booked order takes status 0A from the server, the awaiting one stays 0A, and the unknown
    // id keeps 00.
    assertEquals("0A", dao.findByOrderId(booked).getStatus());
    assertEquals("0A", dao.findByOrderId(awaiting).getStatus());
    assertEquals("00", dao.findByOrderId("D-unknown").getStatus());
    assertTrue(shows(screen, booked + "  待支付  "));

    ListView list = (ListView) screen.findViewById(R.id.dingdan_list);
    // Rows appear in reverse insertion order, so `views` and `ids` pair up by index with the three
    // stored orders.
    Class<?>[] views = {FlightGlobalViewController.class, FlightInternationalViewController.class, FlightDomesticViewController.class};
    String[] ids = {"D-unknown", awaiting, booked};
    for (int i = 0; i < 3; i++) {
      shadowOf(list).performItemClick(i);
      Intent view = shadowOf(screen).getNextStartedActivity();
      assertEquals(views[i].getName(), view.getComponent().getClassName());
      assertEquals(ids[i], view.getStringExtra("orderId"));
    }
    screen.findViewById(R.id.btn_back).performClick();
    assertTrue(screen.isFinishing());
  }
}
