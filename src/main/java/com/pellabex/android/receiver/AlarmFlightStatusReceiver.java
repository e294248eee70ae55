package com.pellabex.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pellabex.android.service.AlertService;

/**
 * Receives the repeating alarm that FlightAlertCheckListener sets and starts AlertService for one
 * pass over the watched flights.
 */
public class AlarmFlightStatusReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, AlertService.class));
	}
}
