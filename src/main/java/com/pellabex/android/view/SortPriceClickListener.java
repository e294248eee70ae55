package com.pellabex.android.view;

import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.TicketInternational;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Toggles the price order of the list: 2 (background btn_bg_r) = cheapest first, 1
 * (btn_bg_r_down) = dearest first. On the domestic list the first tap sorts cheapest first; the
 * fare list starts from its sortType.
 */
final class SortPriceClickListener implements View.OnClickListener {
	private FlightDomesticListController controller;
	private TicketInternationalListController fareController;
	private int order = 1;

	SortPriceClickListener(FlightDomesticListController controller) {
		this.controller = controller;
	}

	SortPriceClickListener(TicketInternationalListController fareController) {
		this.fareController = fareController;
		this.order = fareController.sortType;
	}

	public final void onClick(View v) {
		order = order == 1 ? 2 : 1;
		v.setBackgroundResource(order == 2 ? R.drawable.btn_bg_r : R.drawable.btn_bg_r_down);
		if (controller != null) {
			controller.sortTimeButton.setBackgroundResource(R.drawable.btn_bg_b);
			sort(controller.ticketList, true, order);
			controller.ticketAdapter.notifyDataSetChanged();
		} else {
			fareController.sortType = order;
			sort(fareController.tickets, true, order);
			fareController.adapter.notifyDataSetChanged();
		}
	}

	/** Sorts by price (classPrice / adultPrice) or by departure time; order 2 ascending, 1 descending. */
	static void sort(List list, final boolean byPrice, final int order) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator() {
			public int compare(Object a, Object b) {
				int result = byPrice ? Float.compare(price(a), price(b))
						: ((FlightDomestic) a).getDepartureTime().compareTo(((FlightDomestic) b).getDepartureTime());
				return order == 2 ? result : -result;
			}
		});
	}

	private static float price(Object item) {
		String price = item instanceof FlightDomestic ? ((FlightDomestic) item).getClassPrice()
				: ((TicketInternational) item).getAdultPrice();
		try {
			return Float.parseFloat(price);
		} catch (Exception e) {
			return Float.MAX_VALUE;
		}
	}
}
