/*
 * Click handler for the airline sort button: it highlights that button, greys the start-time
 * button, flips the controller's airline sort direction, re-sorts the controller's tickets with
 * sort key 1 and that direction, and tells the adapter to redraw.
 */
package com.pellabex.android.view;

import android.graphics.Color;
import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightUtil;

final class FlightStatusFirstTabListener implements View.OnClickListener {

	private FlightStatusListController controller;

	FlightStatusFirstTabListener(
			final FlightStatusListController _controller) {
		this.controller = _controller;
	}

	@Override
	public final void onClick(final View view) {
		this.controller.airlineButton.setTextColor(Color.WHITE);
		this.controller.startTimeButton.setTextColor(this.controller
				.getResources().getColor(R.color.color_79));
		this.controller.startTimeButton
				.setBackgroundResource(R.drawable.btn_bg_b);

		// sortByAirline toggles between 1 and 2; any other value, such as an unset 0, is treated
		// like 2 and becomes 1 with the down background.
		if (this.controller.sortByAirline == 1) {
			this.controller.airlineButton
					.setBackgroundResource(R.drawable.btn_bg_r);
			this.controller.sortByAirline = 2;
		} else {
			this.controller.airlineButton
					.setBackgroundResource(R.drawable.btn_bg_r_down);
			this.controller.sortByAirline = 1;
		}
		this.controller.tickets = FlightUtil.sort(
				this.controller.tickets, 1,
				this.controller.sortByAirline);
		this.controller.ticketAdapter.notifyDataSetChanged();
	}
}
