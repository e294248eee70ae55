/*
 * Background thread that places the order for DomesticNextController. It first asks the service
 * whether ordering is allowed, and goes on if the reply is exactly true or a phone number is
 * already stored in the config's updateTime field. It then posts the trip, flights, phone and
 * price as a UTF-8 form over HTTPS and keeps a 200 reply in responseText. When no orderId was set
 * yet, it takes the orderId from the reply and inserts a local dingdan row with the serialized
 * search and flights. Every path ends by posting refreshTask to the controller's handler.
 */
package com.pellabex.android.view;

import android.util.Log;

import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.HttpFetcher;
import com.pellabex.android.util.ObjectSerializer;
import com.pellabex.android.util.XmlTagParser;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Config;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.Search;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 订票线程.
 */
final class OrderSubmitThread extends Thread {
	private DomesticNextController controller;
	
	OrderSubmitThread(DomesticNextController controller) {
		this.controller = controller;
	}
	
    @Override
    public final void run() {
        try {
            // 判断用户是否可用下单.
            HttpFetcher fetcher = new HttpFetcher();
            fetcher.setCharset("UTF-8");
            // The reply is stored on the controller and compared as exact text below, so "true"
            // with surrounding spaces or in other case does not count.
            controller.canOrderReply = fetcher.fetch("http://www.ticketservice.example/fixedPriceService.do?method=isCanOrder");
            ConfigDao configDao = new ConfigDao(controller.getApplicationContext());
            Config config = configDao.getConfig();
            boolean canOrder = false;
            if (controller.canOrderReply.equals("true")) {
                canOrder = true;
            } else if (config != null && config.getUpdateTime() != null && !config.getUpdateTime().equals("")) {
                canOrder = true;
            }
            if (canOrder) {
                // 提交下单请求
                HttpPost request = new HttpPost("https://www.ticketservice.example/cnTicketService.do?method=cnPNR");
                List<NameValuePair> requestParameters = new ArrayList<NameValuePair>();
                requestParameters.add(new BasicNameValuePair("fromPlace", controller.fromCode));
                requestParameters.add(new BasicNameValuePair("toPlace", controller.toCode));
                requestParameters.add(new BasicNameValuePair("toAirLine", controller.goFlight.getCarrier()));
                requestParameters.add(new BasicNameValuePair("toFlightNo", controller.goFlight.getFlightNo()));
                requestParameters.add(new BasicNameValuePair("toClass", controller.goFlight.getClassCode()));
                requestParameters.add(new BasicNameValuePair("toDate", controller.departDate + " " + controller.goFlight.getDepartureTime()));
                // tripType 1 sends cate DC; any other value sends SF.
                if (controller.tripType == 1) {
                    requestParameters.add(new BasicNameValuePair("cate", "DC"));
                } else {
                    requestParameters.add(new BasicNameValuePair("cate", "SF"));
                }
                // Return-leg fields are sent only when a back flight exists; each leg's date and
                // departure time are joined with a single space.
                if (controller.backFlight != null) {
                    requestParameters.add(new BasicNameValuePair("reAirLine", controller.backFlight.getCarrier()));
                    requestParameters.add(new BasicNameValuePair("reFlightNo", controller.backFlight.getFlightNo()));
                    requestParameters.add(new BasicNameValuePair("reClass", controller.backFlight.getClassCode()));
                    requestParameters.add(new BasicNameValuePair("reDate", controller.returnDate + " " + controller.backFlight.getDepartureTime()));
                }
                // telephone and passengerPhone both carry the stored config value, or an empty
                // string when there is no config row; the passenger identity fields are sent
                // empty.
                requestParameters.add(new BasicNameValuePair("telephone", config == null ? "" : config.getUpdateTime()));
                // orderId may still be null or empty here on a first submit; in that case it is
                // taken from the reply further down.
                requestParameters.add(new BasicNameValuePair("orderId", controller.orderId));
                requestParameters.add(new BasicNameValuePair("passengerName", ""));
                requestParameters.add(new BasicNameValuePair("passengerBirthDay", ""));
                requestParameters.add(new BasicNameValuePair("passengerNumber", ""));
                requestParameters.add(new BasicNameValuePair("passengerCardNo", ""));
                requestParameters.add(new BasicNameValuePair("passengerPhone", config == null ? "" : config.getUpdateTime()));
                requestParameters.add(new BasicNameValuePair("price", controller.totalPrice));
                requestParameters.add(new BasicNameValuePair("data", ""));
                request.setEntity(new UrlEncodedFormEntity(requestParameters, "UTF-8"));
                HttpClient client = new DefaultHttpClient();
                HttpResponse response = client.execute(request);
                String xmlString = "";
                // Only a 200 reply is read. Any other status leaves responseText as it was and
                // xmlString empty, so no orderId is extracted.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                	// 处理返回结果.
                    xmlString = EntityUtils.toString(response.getEntity());
                    controller.responseText = xmlString;
                }
                client.getConnectionManager().shutdown(); // 释放连接
                // 解析返回结果，获取orderId.
                if ((controller.orderId == null || controller.orderId.equals("")) && 
                        xmlString != null && !xmlString.equals("") && xmlString.indexOf("<orderId>") != -1) {
                    // An orderId already on the controller is kept and no local row is inserted; a
                    // new one is taken from the orderId tag by XmlTagParser.
                    controller.orderId = new XmlTagParser().extractTag(xmlString, "<orderId>", "</orderId>");
                    // An empty extraction is only logged; orderId stays empty and no row is
                    // inserted.
                    if (controller.orderId.equals("")) {
                        Log.e("Aifei", "生成orderId失败！");
                    } else {
                        try {
                            // 保存搜索.
                        	Search search = new Search();
                            search.setTicketType(controller.ticketType + "");
                            search.setTripType(controller.tripType + "");
                            search.setFromName(controller.fromName);
                            search.setFromCode(controller.fromCode);
                            search.setFromDate(controller.departDate);
                            search.setToName(controller.toName);
                            search.setToCode(controller.toCode);
                            search.setToDate(controller.returnDate);
                            search.setOrderId(controller.orderId);
                            // Airport names are looked up by board and off point in the
                            // controller's airportNames map; a code missing from the map stores
                            // null.
                            search.setGoAirportFrom(controller.airportNames.get(controller.goFlight.getBoardPoint()));
                            search.setGoAirportTo(controller.airportNames.get(controller.goFlight.getOffPoint()));
                            
                            DingdanDao dingdanDao = new DingdanDao(controller.getApplicationContext());
                            Dingdan dingdan = new Dingdan();
                            // Return airports and the serialized back flight are added only when
                            // there is a back flight; otherwise the back column is left unset.
                            if (controller.backFlight != null) {
                                search.setBackAirportFrom(controller.airportNames.get(controller.backFlight.getOffPoint()));
                                search.setBackAirportTo(controller.airportNames.get(controller.backFlight.getBoardPoint()));
                                dingdan.setBack(ObjectSerializer.serialize(controller.backFlight));
                            }
                            // New rows start with status 0A, type 1, flag 0 and an empty ticket.
                            dingdan.setStatus("0A");
                            dingdan.setType("1");
                            dingdan.setFlag("0");
                            dingdan.setSearch(ObjectSerializer.serialize(search));
                            dingdan.setTicket("");
                            dingdan.setGo(ObjectSerializer.serialize(controller.goFlight));
                            dingdan.setOrderId(controller.orderId);
                            dingdan.setCreateTime(DateUtils.formatDate("yyyy-MM-dd HH:mm:ss"));
                            // A failure while building or inserting the row is caught just below
                            // and only logged.
                            dingdanDao.insert("dingdan", dingdan);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            
        } catch (Exception e) {
            // Any exception from the fetch, the POST or the parsing ends here; refreshTask is
            // still posted afterwards.
            Log.e("Aifei", "FlightDomesticViewController btn_order click: " + e.getMessage());
            e.printStackTrace();
        }
        // Runs on every path, success or failure, so the UI side always learns that the thread has
        // finished.
        controller.handler.post(controller.refreshTask);
    }
}
