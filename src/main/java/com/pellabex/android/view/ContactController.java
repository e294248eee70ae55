/*
 * Shows the phone's contacts in a name-sorted, searchable list. getContacts reads every person
 * from the legacy Contacts provider into ContactInfo objects. onCreate keeps that full result in
 * allContacts, copies the entries with a non-empty name into contacts, sorts them with
 * ContactNameComparator and shows them through contactAdapter. ContactSearchWatcher reacts to
 * typing in searchBox, and the name and number passed in the intent extras are kept in contactName
 * and contactNumber.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Contacts;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.ContactInfo;
import com.pellabex.android.util.ContactNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 通信录面板
 * 
 */
public class ContactController extends BaseController {

	private String contactName = "";
	public String contactNumber = "";
	private ListView contactList;
	public EditText searchBox = null;
	private int itemHeight = 48;
	/**
	 * Filtered and sorted list built in onCreate.
	 */
	public ArrayList<ContactInfo> contacts = new ArrayList<ContactInfo>();
	/**
	 * Unfiltered result of getContacts.
	 */
	public ArrayList allContacts = new ArrayList();
	public ContactListAdapter contactAdapter = new ContactListAdapter(this);
	private AdapterView.OnItemClickListener itemClickListener = new ContactItemClickListener(
			this);

	public static ArrayList getContacts(final Activity activity) {
		final ArrayList contactsList = new ArrayList();
		ArrayList contacts = fillContacts(activity, contactsList);
		return contacts;
	}

	/**
	 * Queries every person and adds a ContactInfo for each row that has both a name and a number,
	 * skipping rows that lack either; the cursor is closed after the loop.
	 */
	private static ArrayList fillContacts(Activity activity,
			ArrayList contactList) {

		Cursor contacts = activity.getContentResolver().query(
				Contacts.People.CONTENT_URI, null, null, null, null);

		while (contacts.moveToNext()) {
			String name = contacts.getString(contacts
					.getColumnIndex(Contacts.PeopleColumns.NAME));
			String number = contacts.getString(contacts
					.getColumnIndex(Contacts.PhonesColumns.NUMBER));

			if (name != null && number != null) {
				ContactInfo contact = new ContactInfo();
				contact.setName(name);
				contact.setNumber(number);
				contactList.add(contact);
			}
		}
		contacts.close();
		return contactList;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.contact_layout);
		this.bindBackImageButton();

		Intent intent = this.getIntent();
		Bundle b = intent.getExtras();
		// A missing key reads as null.
		contactName = b.getString("contact_name");
		contactNumber = b.getString("contact_number");
		// 搜索编辑框
		searchBox = (EditText) this.findViewById(R.id.contact_search);
		// 列表
		contactList = (ListView) this.findViewById(R.id.list_view);
		contactList.setFastScrollEnabled(true);
		contactList.setOnItemClickListener(itemClickListener);
		// 得到所有通信录
		allContacts = getContacts(this);
		for(Iterator it = allContacts.iterator();it.hasNext();){
			ContactInfo contactInfo = (ContactInfo)it.next();
			// fillContacts already drops null names; this pass also drops empty ones.
			if(contactInfo.getName() == null || contactInfo.getName().equals("")){
				// null or empty name, ignored
			} else {
				contacts.add(contactInfo);
			}
		}
		// 排序
		ContactNameComparator comparator = new ContactNameComparator();		
		// Sorting happens before the adapter is attached, so the first display is already in
		// comparator order.
		Collections.sort(contacts, comparator);				
		// 列表渲染
		contactList.setAdapter(contactAdapter);
		// 搜索监听器
		searchBox.addTextChangedListener(new ContactSearchWatcher(this));
	}
}
