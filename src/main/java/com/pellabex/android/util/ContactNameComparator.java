/*
 * Sorts contacts by name with a Chinese-locale Collator.
 */
package com.pellabex.android.util;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import com.pellabex.android.db.pojo.ContactInfo;

/** Orders contacts by name in Chinese collation order. */
public final class ContactNameComparator implements Comparator<ContactInfo> {

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	public final int compare(ContactInfo a, ContactInfo b) {
		// A null name is compared as "", so the collator never receives null.
		return this.collator.compare(a.getName() == null ? "" : a.getName(), b.getName() == null ? "" : b.getName());
	}
}
