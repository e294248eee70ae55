package com.pellabex.android.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightUtil;

/**
 * 按起飞时间排序, the mirror of the price sort: sortTimeButton is lit, sortPriceButton dimmed.
 */
final class FlightGlobalListGoSortTimeListener implements View.OnClickListener {

	private FlightGlobalListGoController listController;

	private int order = 0;

	FlightGlobalListGoSortTimeListener(FlightGlobalListGoController listController) {
		this.listController = listController;
	}

	@Override
	public final void onClick(View view) {
		order = toggle(listController, listController.sortTimeButton, listController.sortPriceButton, order);
		listController.flightList = FlightUtil.sort(listController.flightList, listController.sortByTime, order);
		listController.adapter.notifyDataSetChanged();
	}

	/** Lights the pressed sort button, dims the other and returns the next order (1 or 2). */
	static int toggle(Activity activity, Button on, Button off, int order) {
		off.setTextColor(activity.getResources().getColor(R.color.color_79));
		off.setBackgroundResource(R.drawable.btn_bg_b);
		on.setTextColor(Color.WHITE);
		on.setBackgroundResource(order == 1 ? R.drawable.btn_bg_r : R.drawable.btn_bg_r_down);
		return order == 1 ? 2 : 1;
	}
}
