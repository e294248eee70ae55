package com.pellabex.android.view;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Recipient field tap: picks the recipient with the system's contact picker.
 */
final class ContactFieldClickListener implements View.OnClickListener {
	private SMSController controller;

	ContactFieldClickListener(SMSController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		// under 5: the result is a contact URI
		controller.pickerMode = 0;
		controller.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 0);
	}
}
