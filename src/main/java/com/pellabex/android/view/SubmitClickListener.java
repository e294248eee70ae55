package com.pellabex.android.view;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.ConfigDao;
import com.pellabex.android.util.PhoneValidator;

/**
 * 国际机票快速预订 "确认": checks the phone, stores it as the contact phone and sends the second
 * order step (GlobalNextSubmitThread).
 */
final class SubmitClickListener implements View.OnClickListener {

	private GlobalNextController controller;

	SubmitClickListener(GlobalNextController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		String phone = controller.passengerPhone.getText().toString().trim();
		if ("".equals(phone)) {
			Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_passenger_no_phone), Toast.LENGTH_LONG).show();
		} else if (!PhoneValidator.isValid(phone)) {
			Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_passenger_invalid_phone), Toast.LENGTH_LONG).show();
		} else {
			// GlobalNextSubmitThread sends the stored phone, so a changed number is stored first.
			SQLiteDatabase db = new ConfigDao(controller.getApplicationContext()).getDatabase();
			if (db != null) {
				db.execSQL("UPDATE config SET updateTime=?", new Object[] { phone });
				db.close();
			}
			controller.loadingDialog.show();
			new GlobalNextSubmitThread(controller).start();
		}
	}
}
