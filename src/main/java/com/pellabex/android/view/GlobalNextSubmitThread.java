/*
 * Background step of the confirmation screen: it places the global order with the server and
 * stores it locally. It first asks the server whether ordering is open and makes sure the
 * passenger phone is saved in the config row. It orders only when the reply is "true" or a phone
 * is stored. The order POST carries the two order ids and the phone. When the controller had no
 * orderId yet and the reply holds one, the ids and tax are read from the reply and a new dingdan
 * row is inserted. In every case, updateTask is posted to the controller's handler at the end.
 */
package com.pellabex.android.view;

import android.util.Log;

import com.pellabex.android.db.dao.CommonDao;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.Search;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.HttpFetcher;
import com.pellabex.android.util.ObjectSerializer;
import com.pellabex.android.util.XmlTagParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

final class GlobalNextSubmitThread
  extends Thread
{
  private GlobalNextController orderController;
  
  GlobalNextSubmitThread(GlobalNextController orderController)
  {
    this.orderController = orderController;
  }
  
  @Override
  public final void run()
  {
    try
    {
      HttpFetcher httpUtil = new HttpFetcher();
      httpUtil.setEncoding("UTF-8");
      // The raw reply is kept on the controller, and only the exact text "true" counts as open
      // below.
      this.orderController.canOrderReply = httpUtil.fetch("http://www.flightbooking.example/fixedPriceService.do?method=isCanOrder");
      ConfigDao configDao = new ConfigDao(this.orderController.getApplicationContext());
      Config config = configDao.getConfig();
      // The phone is written only when none is stored yet, so a phone saved earlier wins over the
      // field's current text.
      if ((config.getUpdateTime() == null) || (config.getUpdateTime().equals("")))
      {
        // The passenger phone is kept in the updateTime column
        configDao.execute("UPDATE config SET updateTime='" + this.orderController.passengerPhone.getText().toString().replace("'", "''") + "'");
        config = configDao.getConfig();
      }
      boolean canOrder;
      // For example, reply "false" with a stored phone still orders. Reply "false" with no phone
      // skips the POST, since an empty field leaves updateTime empty; the thread then only posts
      // updateTask.
      if (this.orderController.canOrderReply.equals("true"))
      {
        canOrder = true;
      }
      else
      {
        canOrder = false;
        if ((config != null) && (config.getUpdateTime() != null) && (!config.getUpdateTime().equals(""))) {
          canOrder = true;
        }
      }
      if (canOrder)
      {
        HttpPost post = new HttpPost("https://www.flightbooking.example/fixedPricePhoneService.do?method=fixedPriceOrderBySecond");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("ticketOrderId", this.orderController.ticketOrderId));
        params.add(new BasicNameValuePair("orderId", this.orderController.orderId));
        // The passenger fields are sent empty; the server gets only the order ids and the phone.
        params.add(new BasicNameValuePair("passengerNumber", ""));
        params.add(new BasicNameValuePair("lastName", ""));
        params.add(new BasicNameValuePair("firstName", ""));
        params.add(new BasicNameValuePair("sex", ""));
        params.add(new BasicNameValuePair("paperwork", ""));
        params.add(new BasicNameValuePair("papeworkNumber", ""));
        params.add(new BasicNameValuePair("birthday", ""));
        params.add(new BasicNameValuePair("passportNationality", ""));
        params.add(new BasicNameValuePair("passportValidDate", ""));
        params.add(new BasicNameValuePair("passengerPhone", config.getUpdateTime()));
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response = httpClient.execute(post);
        String result;
        // Any status other than 200 yields an empty result, which the check below treats as no new
        // order.
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
          result = EntityUtils.toString(response.getEntity());
        } else {
          result = "";
        }
        // Each run builds its own client and releases its connections here, after the body has
        // been read.
        httpClient.getConnectionManager().shutdown();
        // Ids are read from the reply only when this screen has no orderId yet. With an existing
        // orderId the reply is not used and no row is inserted.
        if (((this.orderController.orderId == null) || (this.orderController.orderId.equals(""))) && (result != null) && (!result.equals("")) && (result.indexOf("<orderId>") != -1))
        {
          this.orderController.orderId = new XmlTagParser().extractTag(result, "<orderId>", "</orderId>");
          this.orderController.ticketOrderId = new XmlTagParser().extractTag(result, "<ticketOrderId>", "</ticketOrderId>");
          String adultPriceTax = new XmlTagParser().extractTag(result, "<adultPriceTax>", "</adultPriceTax>");
          // An empty extracted orderId is only logged; no local row is stored, and updateTask
          // still runs.
          if (this.orderController.orderId.equals(""))
          {
            Log.e("FlightApp", "生成orderId失败！");
          }
          else
          {
            // Failures while building or storing the row, such as an unparsable price, are printed
            // here and do not stop updateTask from being posted.
            try
            {
              Search search = new Search();
              search.setTicketType("" + this.orderController.ticketType);
              search.setTripType("" + this.orderController.tripType);
              search.setFromName(this.orderController.fromName);
              search.setFromCode(this.orderController.fromCode);
              search.setFromDate(this.orderController.departDate);
              search.setToName(this.orderController.toName);
              search.setToCode(this.orderController.toCode);
              search.setToDate(this.orderController.returnDate);
              search.setOrderId(this.orderController.orderId);
              search.setTicketOrderId(this.orderController.ticketOrderId);
              search.setGoAirportFrom((String)this.orderController.airportNames.get(this.orderController.goFlight.getFromAirportCode()));
              search.setGoAirportTo((String)this.orderController.airportNames.get(this.orderController.goFlight.getToAirportCode()));
              CommonDao dao = new CommonDao(this.orderController.getApplicationContext());
              Dingdan dingdan = new Dingdan();
              // Return-leg airport names and the serialized return flight are stored only when a
              // return flight exists.
              if (this.orderController.backFlight != null)
              {
                search.setBackAirportFrom((String)this.orderController.airportNames.get(this.orderController.backFlight.getToAirportCode()));
                search.setBackAirportTo((String)this.orderController.airportNames.get(this.orderController.backFlight.getFromAirportCode()));
                dingdan.setBack(ObjectSerializer.serialize(this.orderController.backFlight));
              }
              // Status "0A" and flag "0" match what FlightGlobalOrderUpdateRunnable writes to an
              // existing row.
              dingdan.setStatus("0A");
              dingdan.setType("2");
              dingdan.setFlag("0");
              float adultPrice = Float.parseFloat(this.orderController.goFlight.getAdultPrice());
              // The stored price is tax plus adult fare; for example, "1000" and "250" give
              // "1250.0".
              dingdan.setPrice("" + (Float.parseFloat(adultPriceTax) + adultPrice));
              dingdan.setSearch(ObjectSerializer.serialize(search));
              dingdan.setGo(ObjectSerializer.serialize(this.orderController.goFlight));
              dingdan.setOrderId(this.orderController.orderId);
              dingdan.setCreateTime(DateUtils.now("yyyy-MM-dd HH:mm:ss"));
              dao.insert("dingdan", dingdan);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        }
      }
    }
    catch (Exception e)
    {
      Log.e("FlightApp", "FlightGlobalViewController btn_order click: " + e.getMessage());
      e.printStackTrace();
    }
    // Posted after every outcome, including an exception in the outer try, so the screen's
    // follow-up always runs.
    this.orderController.handler.post(this.orderController.updateTask);
  }
}
