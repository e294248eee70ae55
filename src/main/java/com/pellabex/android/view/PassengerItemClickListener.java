package com.pellabex.android.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.pellabex.android.R;

/**
 * A tap on a saved passenger's row ticks or unticks it for the order. Serves the domestic and the
 * international passenger forms, whose rows share i_passenger_list_item.
 */
final class PassengerItemClickListener implements AdapterView.OnItemClickListener {
	private BaseController controller;

	PassengerItemClickListener(FlightDomesticOrderController controller) {
		this.controller = controller;
	}

	PassengerItemClickListener(FlightInternationalOrderController controller) {
		this.controller = controller;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CheckBox box = (CheckBox) view.findViewById(R.id.checkBox1);
		box.setChecked(!box.isChecked());
	}
}
