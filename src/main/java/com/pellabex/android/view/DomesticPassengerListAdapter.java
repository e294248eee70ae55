/*
 * Adapter over the controller's selectedPassengers that inflates a fresh row for each position and
 * wires its modify button to a DomesticPassengerClickListener for that position. The constructor
 * sizes the list view to fit every row. DomesticSubmitClickListener reads the rows' checkboxes to
 * choose passengers for the order.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.util.DateUtils;

/**
 * Saved ID-card passengers of the domestic order form: name, ID number, hidden id, a checkbox
 * (ticked for passengers saved today) and a modify button. The list is as high as its rows.
 */
final class DomesticPassengerListAdapter extends BaseAdapter {
	/**
	 * Package-visible so each row's click listener can reach the form fields through it.
	 */
	final FlightDomesticOrderController controller;

	DomesticPassengerListAdapter(FlightDomesticOrderController controller) {
		this.controller = controller;
		ViewGroup.LayoutParams params = controller.passengerList.getLayoutParams();
		// The height is rows times itemHeightDp, for example 3 passengers at 60 give 180; it is
		// computed only here, when the adapter is built.
		params.height = getCount() * controller.itemHeightDp;
		controller.passengerList.setLayoutParams(params);
	}

	public final int getCount() {
		// A null list counts as zero rows, which keeps the constructor's height at 0.
		return controller.selectedPassengers == null ? 0 : controller.selectedPassengers.size();
	}

	public final Object getItem(int position) {
		return controller.selectedPassengers.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		Passenger passenger = controller.selectedPassengers.get(position);
		// A new row is inflated on every call, with a null parent; convertView is not reused.
		View view = controller.getLayoutInflater().inflate(R.layout.i_passenger_list_item, null);
		((TextView) view.findViewById(R.id.passenger_name)).setText(passenger.getName());
		((TextView) view.findViewById(R.id.passenger_id)).setText(passenger.getPid());
		((TextView) view.findViewById(R.id.passenger_theid)).setText("" + passenger.getId());
		// Compares the stored create date with today's yyyy-MM-dd text, so passengers saved today
		// start ticked; a null create time leaves the box unticked.
		if (passenger.getCreateTime() != null && passenger.getCreateTime().equals(DateUtils.now("yyyy-MM-dd"))) {
			((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(true);
		}
		view.findViewById(R.id.btn_modify).setOnClickListener(new DomesticPassengerClickListener(this, position));
		return view;
	}
}
