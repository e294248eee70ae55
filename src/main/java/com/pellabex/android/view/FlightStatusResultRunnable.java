/*
 * Handles the rows in controller.items. It hides the progress dialog, then either reopens
 * FlightStatusViewController with the chosen FlightStatus as the flight_status extra and finishes
 * the current screen, or shows a toast and leaves the page as it is.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightStatus;

final class FlightStatusResultRunnable implements Runnable {
    private FlightStatusViewController controller;
    
    FlightStatusResultRunnable(FlightStatusViewController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.progressDialog.hide();
        if (controller.items != null && controller.items.size() > 0) {
            FlightStatus targetStatus = new FlightStatus();
            
            // 只有一条结果时使用查询结果，否则沿用当前航班.
            if (controller.items.size() == 1) {
            	targetStatus = controller.items.get(0);
            } else {
            	targetStatus = controller.flightStatus;
            }
            // The airline name is looked up by the first two characters of hb in the map the
            // loader fills; a carrier missing from that map sets null.
            targetStatus.setAirlineName(controller.airlineNames.get(targetStatus.getHb().substring(0, 2)));
                
            for (FlightStatus item : controller.items) {
                // Each row whose eCity matches the current flight's copies its weather fields onto
                // the target; with several matches, the last one wins.
                if (item.geteCity().equals(controller.flightStatus.geteCity())) {
                    targetStatus.seteCity(controller.flightStatus.geteCity());
                    targetStatus.seteWeather(item.geteWeather());
                    targetStatus.seteWeather1(item.geteWeather1());
                }
            }
            // 处理并跳转页面.
            controller.extras = new Bundle();
            Intent intent = new Intent(controller, FlightStatusViewController.class);
            controller.extras.putSerializable("flight_status", targetStatus);
            intent.putExtras(controller.extras);
            controller.startActivity(intent);
            controller.finish();
        } else {
            // 查询失败或没有结果时提示，页面保留当前航班.
            Toast.makeText(controller.getApplicationContext(), controller.getString(controller.items == null
                    ? R.string.info_network_exceptional : R.string.error_flight_status_not_found), Toast.LENGTH_LONG).show();
        }
    }
}
