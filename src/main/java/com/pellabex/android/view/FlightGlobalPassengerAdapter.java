/*
 * Lists the saved passport passengers from FlightGlobalOrderController.passengerItems, one
 * inflated row per passenger. Each row shows the name, document number and id, plus a modify
 * button bound to the row's position. The list view's height is fixed when the adapter is built,
 * at rows times itemHeight, so the view is as tall as its rows.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.util.DateUtils;

/**
 * 已保存的护照乘机人. A passenger saved today starts checked.
 */
final class FlightGlobalPassengerAdapter extends BaseAdapter {

	final FlightGlobalOrderController controller;

	FlightGlobalPassengerAdapter(FlightGlobalOrderController controller) {
		this.controller = controller;
		// The count is read here only once, so passengerItems should be filled before the adapter
		// is built.
		controller.passengerListView.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, getCount() * controller.itemHeight));
	}

	@Override
	public final int getCount() {
		// A null list counts as zero rows.
		return controller.passengerItems == null ? 0 : controller.passengerItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return controller.passengerItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// As a side effect, controller.passenger is left holding the passenger of the last row
		// drawn.
		controller.passenger = (Passenger) getItem(position);
		// A fresh row is inflated on every call and convertView is not used. The checkbox is
		// ticked only when createTime equals today's "yyyy-MM-dd" string exactly.
		View view = controller.getLayoutInflater().inflate(R.layout.i_passenger_list_item, null);
		((TextView) view.findViewById(R.id.passenger_name)).setText(controller.passenger.getLastName() + " "
				+ controller.passenger.getFirstName());
		((TextView) view.findViewById(R.id.passenger_id)).setText(controller.passenger.getPid());
		((TextView) view.findViewById(R.id.passenger_theid)).setText("" + controller.passenger.getId());
		((CheckBox) view.findViewById(R.id.checkBox1)).setChecked(DateUtils.now("yyyy-MM-dd").equals(
				controller.passenger.getCreateTime()));
		((Button) view.findViewById(R.id.btn_modify)).setOnClickListener(
				new FlightGlobalOrderPassengerItemClickListener(controller, position));
		return view;
	}
}
