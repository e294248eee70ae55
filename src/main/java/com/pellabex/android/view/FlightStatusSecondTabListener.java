/*
 * Click handler for the start-time sort button, mirroring the airline tab: it highlights this
 * button, greys the airline button, flips sortByStartTime, re-sorts the controller's tickets with
 * sort key 2 and that direction, and redraws the list.
 */
package com.pellabex.android.view;

import android.graphics.Color;
import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightUtil;

final class FlightStatusSecondTabListener implements View.OnClickListener {
	
	private FlightStatusListController lc;

	FlightStatusSecondTabListener(
			final FlightStatusListController _lc) {
		this.lc = _lc;
	}

	@Override
	public final void onClick(final View view) {
		this.lc.airlineButton
				.setTextColor(this.lc.getResources().getColor(R.color.color_79));
		this.lc.airlineButton
				.setBackgroundResource(R.drawable.btn_bg_b);
		this.lc.startTimeButton
				.setTextColor(Color.WHITE);
		// A value other than 1 is treated like 2, so the next state becomes 1.
		if (this.lc.sortByStartTime == 1) {
			this.lc.startTimeButton
					.setBackgroundResource(R.drawable.btn_bg_r);
			this.lc.sortByStartTime = 2;
		} else {
			this.lc.startTimeButton
					.setBackgroundResource(R.drawable.btn_bg_r_down);
			this.lc.sortByStartTime = 1;
		}
		this.lc.tickets = FlightUtil
				.sort(this.lc.tickets,
						2, this.lc.sortByStartTime);
		this.lc.ticketAdapter.notifyDataSetChanged();
	}
}
