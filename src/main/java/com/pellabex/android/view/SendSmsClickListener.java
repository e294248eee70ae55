/*
 * Reads the trimmed recipient from contactField and sends messageField's text through the default
 * SmsManager as one message, with no sent or delivery intents. It then shows a toast and closes
 * the screen.
 */
package com.pellabex.android.view;

import android.telephony.SmsManager;
import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;

/**
 * Sends the message to the recipient number; an empty number is refused.
 */
final class SendSmsClickListener implements View.OnClickListener {
	private SMSController controller;

	SendSmsClickListener(SMSController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		String number = controller.contactField.getText().toString().trim();
		// Because of the trim, a field holding only spaces counts as empty.
		if (number.equals("")) {
			Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_passenger_no_phone), Toast.LENGTH_LONG).show();
			return;
		}
		SmsManager.getDefault().sendTextMessage(number, null, controller.messageField.getText().toString(), null, null);
		// This toast shows right after the send call and does not wait for any delivery result.
		Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.info_sms_sent), Toast.LENGTH_LONG).show();
		controller.finish();
	}
}
