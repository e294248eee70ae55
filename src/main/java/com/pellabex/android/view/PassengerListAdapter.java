/*
 * Lists the order controller's saved passengers, one freshly inflated row each. Every row shows
 * the full name, pid and id, plus a checkbox and a modify button wired to a PassengerClickListener
 * for that position. The constructor sizes the list view once from the row count, so later changes
 * to the list do not resize it here.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.db.pojo.Passenger;

final class PassengerListAdapter extends BaseAdapter {
	/**
	 * Package-visible so that PassengerClickListener can reach the controller's form fields
	 * through the adapter.
	 */
	final FlightInternationalOrderController controller;
	
	PassengerListAdapter(FlightInternationalOrderController controller) { 
		this.controller = controller;
		// The height is row count times iconSize, so 3 passengers with an iconSize of 60 give 180.
		// savedPassengers must already be non-null when the adapter is built.
		android.widget.RelativeLayout.LayoutParams l = new android.widget.RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, this.getCount()*this.controller.iconSize);
		this.controller.passengerListView.setLayoutParams(l);
	}
	
	@Override
	public final int getCount() {
		
		return this.controller.savedPassengers.size();
		
	}

	@Override
	public final Object getItem(int position) {
		return this.controller.savedPassengers.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		// Each drawn row overwrites currentPassenger, so after a layout pass it holds the last row
		// drawn.
		this.controller.currentPassenger = (Passenger)this.controller.savedPassengers.get(position);
		View view = this.controller.getLayoutInflater().inflate(R.layout.i_passenger_list_item, null);
		TextView tvName = (TextView) view.findViewById(R.id.passenger_name);
		TextView tvID = (TextView) view.findViewById(R.id.passenger_id);
		TextView tvTheID = (TextView) view.findViewById(R.id.passenger_theid);
		CheckBox c = (CheckBox) view.findViewById(R.id.checkBox1);
		Button b = (Button) view.findViewById(R.id.btn_modify);
		
		tvName.setText(this.controller.currentPassenger.getLastName() + " " + this.controller.currentPassenger.getFirstName());
		tvID.setText(this.controller.currentPassenger.getPid());
		tvTheID.setText(""+this.controller.currentPassenger.getId());
		// The checkbox starts checked only when createTime equals today's date formatted as
		// yyyy-MM-dd; otherwise it keeps the state from the layout.
		if (this.controller.currentPassenger.getCreateTime()!=null && this.controller.currentPassenger.getCreateTime().equals(DateUtils.now("yyyy-MM-dd"))) c.setChecked(true);
		b.setOnClickListener(new PassengerClickListener(this, position));
		
		return view;
	}	
}
