package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Contact button: picks the recipient from ContactController's searchable list.
 */
final class PickContactClickListener implements View.OnClickListener {
	private SMSController controller;

	PickContactClickListener(SMSController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		// 5 or more: the result carries contact_number and contact_name
		controller.pickerMode = 5;
		Intent intent = new Intent(controller, ContactController.class);
		intent.putExtra("contact_name", controller.contactName);
		intent.putExtra("contact_number", controller.contactNumber);
		controller.startActivityForResult(intent, 1);
	}
}
