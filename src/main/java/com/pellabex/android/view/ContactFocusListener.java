package com.pellabex.android.view;

import android.view.View;

/**
 * When the recipient field loses focus, a typed number becomes the current recipient.
 */
final class ContactFocusListener implements View.OnFocusChangeListener {
	private SMSController controller;

	ContactFocusListener(SMSController controller) {
		this.controller = controller;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			controller.contactNumber = controller.contactField.getText().toString().trim();
		}
	}
}
