/*
 * Tap handler for the contact picker. It indexes the tapped row into the controller's filtered
 * contacts list, which ContactSearchWatcher rebuilds on each search change, and then finishes with
 * an OK result.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.ContactInfo;

/**
 * Returns the tapped contact's number and name to the SMS screen.
 */
final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private ContactController controller;

	ContactItemClickListener(ContactController controller) {
		this.controller = controller;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ContactInfo contact = controller.contacts.get(position);
		Intent intent = new Intent();
		intent.putExtra("contact_number", contact.getNumber());
		intent.putExtra("contact_name", contact.getName());
		// The result is set before finish so that it reaches the activity that started this one.
		controller.setResult(Activity.RESULT_OK, intent);
		controller.finish();
	}
}
