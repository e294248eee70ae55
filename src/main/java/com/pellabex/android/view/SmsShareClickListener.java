/*
 * Opens SMSController with a prefilled share text, passed as the message extra, for the flight
 * shown by FlightStatusViewController.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SmsShareClickListener implements View.OnClickListener {
    private FlightStatusViewController controller;
    
    SmsShareClickListener(FlightStatusViewController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        // An actual time that is null or empty falls back to the planned time.
        Intent intent = new Intent(controller.getApplicationContext(), SMSController.class);
        Bundle bundle = new Bundle();
        // The text joins flightNumber, routeName in parentheses, a take-off time and an arrival
        // time; for example, with an empty getSjQf and a getRjQf of 08:30, the message shows 08:30
        // as the take-off time.
        bundle.putString("message", "您好，航班" + controller.flightNumber + " (" + controller.routeName + ") 将于" + (controller.flightStatus.getSjQf() == null || controller.flightStatus.getSjQf().equals("") ? controller.flightStatus.getRjQf() : controller.flightStatus.getSjQf()) + "起飞，" + (controller.flightStatus.getSjDd() == null || controller.flightStatus.getSjDd().equals("") ? controller.flightStatus.getRjDd() : controller.flightStatus.getSjDd()) + "到达。-- 信息来源:示例航旅");
        intent.putExtras(bundle);
        controller.startActivity(intent);
    }
}
