/*
 * Screen for sending a prefilled text message to a contact. The message comes from the intent, and
 * the contact's number is filled from whichever picker returns a result. pickerMode, set by code
 * outside this file, chooses how that result is read: as number and name extras, or as a contact
 * URI whose first phone row is looked up.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.pellabex.android.R;

public class SMSController extends BaseController {
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// A picker closed without a choice returns null data, and the fields stay as they were.
		if(data != null){
			
			// A mode of 5 or more expects the number and name as extras; lower modes expect a
			// contact URI.
			if(pickerMode >= 5){
				contactNumber = data.getStringExtra("contact_number");
				contactName = data.getStringExtra("contact_name");
				contactField.setText(contactNumber);
				messageField.setText(messageField.getText().toString());
			}else{
				Uri uri = data.getData();
				if(uri != null){
					try {
	                // managedQuery hands the cursor's lifecycle to the activity; moveToFirst puts
	                // it on the chosen contact's row.
	                Cursor cursor = managedQuery(uri,null,null,null,null);
	                cursor.moveToFirst();
	                
	                String name = cursor.getString(cursor.getColumnIndexOrThrow("display_name"));
	                // The contact's _id is the key for finding its rows in the phone data table.
	                String contactId = cursor.getString(cursor.getColumnIndex("_id")); 
	                // 得到手机号码
	                String phoneNumber = "";
	                // 当手机通讯录没电话时
	                Cursor phone = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { contactId }, null);
	                // Only the first phone row is used; with no rows the number stays "".
	                if (phone.moveToNext()) { 
	                    phoneNumber = phone.getString(phone.getColumnIndex(Phone.NUMBER));
	                } 
	                //关闭游标
	                phone.close();
	                contactNumber = phoneNumber;
	                contactName = name;
	                contactField.setText(contactNumber);
	                messageField.setText(messageField.getText().toString());
				}catch(Exception e){
					Log.v("Aifei", "读联系人出错");
				}
				}
			}
		}
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_layout);
		
	    // The intent must carry extras, and the "message" string prefills the message field.
	    String message = getIntent().getExtras().getString("message");
		
		bindBackImageButton();
		
		Button btnSMS = (Button) findViewById(R.id.btn_sms);
		ImageView btnContact = (ImageView) findViewById(R.id.btn_contact);
		contactField = (EditText) findViewById(R.id.contact);
		messageField = (EditText) findViewById(R.id.message);
		messageField.setText(message);
		contactField.setOnClickListener(new ContactFieldClickListener(this));
		contactField.setOnFocusChangeListener(new ContactFocusListener(this));
		btnContact.setOnClickListener(new PickContactClickListener(this));
		btnSMS.setOnClickListener(new SendSmsClickListener(this));
		
	}
	
	/**
	 * Read only in onActivityResult to decide which result format to expect.
	 */
	public int pickerMode = 0;

	public EditText contactField = null;
	public EditText messageField = null;
	
	public String contactName = "";
	public String contactNumber = "";
}
