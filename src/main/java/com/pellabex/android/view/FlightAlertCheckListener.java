/*
 * Turns the alert on or off for the flight shown by FlightStatusViewController. State lives in the
 * private aifei preferences: a per-flight int under alertMeKey plus the flight number (1 on, 0
 * off), and a list of alerted flight numbers under alert_flight_number, each entry wrapped in
 * commas. Checking the box also schedules a repeating RTC_WAKEUP broadcast to
 * AlarmFlightStatusReceiver, starting now.
 */
package com.pellabex.android.view;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.pellabex.android.receiver.AlarmFlightStatusReceiver;

/**
 * “航班动态”页面：“航班提醒”控件.
 */
final class FlightAlertCheckListener implements CompoundButton.OnCheckedChangeListener {
    private FlightStatusViewController controller;
        
    FlightAlertCheckListener(FlightStatusViewController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences preferences = controller.getSharedPreferences("aifei", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (isChecked) {
            editor.putInt(controller.alertMeKey + controller.flightNumber, 1);
            editor.commit();
        } else {
            editor.remove(controller.alertMeKey + controller.flightNumber);
            editor.commit();
            editor.putInt(controller.alertMeKey + controller.flightNumber, 0);
            editor.commit();
        }
        
        String alertNumber = controller.getSharedPreferences("aifei", Context.MODE_PRIVATE).getString("alert_flight_number", "");
        // Any existing entry is dropped before appending, so re-checking does not add a second
        // copy; for example ",CA1,,MU2," checked for MU2 becomes ",CA1," and then ",CA1,,MU2,".
        alertNumber = alertNumber.replaceAll("," + controller.flightNumber + ",", "");
        editor.putString("alert_flight_number", alertNumber + "," + controller.flightNumber + ",");
        editor.commit();
        
        AlarmManager alarmManager = (AlarmManager) controller.getSystemService(Context.ALARM_SERVICE);
        // 设置一个PendingIntent对象，发送广播
        Intent alertIntent = new Intent(controller, AlarmFlightStatusReceiver.class);
        // Request code 0 and the same intent are used for every flight, so each check reschedules
        // one shared alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(controller, 0, alertIntent, 0);
        if (isChecked) { 
            // 5分钟
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 300000, pendingIntent);
        } else {
            // alertNumber already lacks this flight from the earlier replace, so the unchecked
            // case stores the list without it, undoing the append just written.
            alertNumber = alertNumber.replaceAll("," + controller.flightNumber + ",", "");
            editor.putString("alert_flight_number", alertNumber);
            editor.commit();
        }
    }
}
