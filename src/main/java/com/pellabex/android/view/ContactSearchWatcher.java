/*
 * Re-filters on every edit. afterTextChanged rebuilds the controller's shown contacts from its
 * full allContacts list, sorts them with ContactNameComparator and notifies the adapter; the other
 * two callbacks do nothing.
 */
package com.pellabex.android.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.pellabex.android.db.pojo.ContactInfo;
import com.pellabex.android.util.ContactNameComparator;

import java.util.Collections;
import java.util.Iterator;

/**
 * Shows the named contacts whose name or number contains the search text.
 */
final class ContactSearchWatcher implements TextWatcher {
	private ContactController controller;

	ContactSearchWatcher(ContactController controller) {
		this.controller = controller;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String query = s.toString().trim();
		// Clearing first keeps the shown list a subset of allContacts, and the two must be
		// separate lists or the loop below would read an emptied source.
		controller.contacts.clear();
		for (Iterator it = controller.allContacts.iterator(); it.hasNext();) {
			ContactInfo contact = (ContactInfo) it.next();
			// The match is a case-sensitive substring; an empty query keeps every named contact,
			// and contacts with a null or empty name are always left out.
			if (contact.getName() != null && !contact.getName().equals("")
					&& (contact.getName().indexOf(query) != -1 || contact.getNumber().indexOf(query) != -1)) {
				controller.contacts.add(contact);
			}
		}
		Collections.sort(controller.contacts, new ContactNameComparator());
		controller.contactAdapter.notifyDataSetChanged();
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
