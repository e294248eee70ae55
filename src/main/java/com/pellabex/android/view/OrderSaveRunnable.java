/*
 * Completes the booking flow on the UI side after an order attempt. With no orderId or no server
 * response it shows a failure toast and stays. Otherwise it updates the local dingdan row for that
 * orderId with the total price and status 0A, then opens FlightDomesticViewController for that
 * order and finishes DomesticNextController.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellabex.android.R;

import com.pellabex.android.util.ObjectSerializer;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;
import com.pellabex.android.db.pojo.Search;

/**
 * 更新本地订单缓存。
 */
final class OrderSaveRunnable implements Runnable {
    private DomesticNextController controller;
    
    OrderSaveRunnable(DomesticNextController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void run() {
        controller.progressDialog.hide();
        // no orderId, or no answer to the phone: the order was refused or failed, and is not opened as booked
        if (controller.orderId == null || controller.orderId.equals("") || controller.responseText.equals("")) {
            Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_order_failed), Toast.LENGTH_LONG).show();
            return;
        }
        // 保存订单.
        try {
            DingdanDao dingdanDao = new DingdanDao(controller.getApplicationContext());
            // If no row comes back for this orderId, the following null access throws, the outer
            // catch only logs it, and navigation still happens.
            Dingdan dingdan = dingdanDao.findByOrderId(controller.orderId);
            Search search = null;
            try {
                // A search blob that fails to deserialize is logged and left as stored; one that
                // succeeds is serialized again and written back.
                search = (Search) ObjectSerializer.deserialize(dingdan.getSearch());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (search != null) {
                dingdan.setSearch(ObjectSerializer.serialize(search));
            }
            dingdan.setPrice(controller.totalPrice);
            dingdan.setData("");
            dingdan.setOrderId(controller.orderId);
            dingdan.setFlag("0");
            // Flag 0 and status 0A are the same values OrderSubmitThread writes when it inserts
            // the row.
            dingdan.setStatus("0A");
            dingdanDao.update("dingdan", dingdan);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // 直接跳转到订单页面.
        Intent intent = new Intent(controller.getApplicationContext(), FlightDomesticViewController.class);
        controller.extras = new Bundle();
        controller.extras.putString("orderId", controller.orderId);
        intent.putExtras(controller.extras);
        controller.startActivity(intent);
        controller.progressDialog.dismiss();
        controller.finish();
    }
}
