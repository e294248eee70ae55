/*
 * Feeds a list view from whichever controller it was built with. Each constructor sets one
 * controller field and leaves the other null, and every method tests `controller` to choose both
 * the list and the row format. `getCount`, `getItem` and `getView` read the live list through
 * `items()` on every call. A controller can therefore replace its list field and call
 * `notifyDataSetChanged` without building a new adapter.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.db.pojo.TicketInternational;
import com.pellabex.android.util.BookingUtil;

import java.util.List;

/**
 * Rows of the domestic flight list (airline, flight, times, cabin, fare) or of the international
 * fare list (airline, class, stay, fare), both in domestic_ticket_list_item.
 */
final class TicketListAdapter extends BaseAdapter {
	/**
	 * Exactly one of these two fields is non-null, set by the constructor that ran.
	 */
	private FlightDomesticListController controller;
	private TicketInternationalListController fareController;

	TicketListAdapter(FlightDomesticListController controller) {
		this.controller = controller;
	}

	TicketListAdapter(TicketInternationalListController fareController) {
		this.fareController = fareController;
	}

	private List items() {
		// Re-read on every call, so a list replaced on the controller shows after the next notify.
		return controller != null ? controller.ticketList : fareController.tickets;
	}

	public final int getCount() {
		// A null list, before loading or after a failed search, counts as zero rows, so `getView`
		// is never asked for a position in it.
		return items() == null ? 0 : items().size();
	}

	public final Object getItem(int position) {
		return items().get(position);
	}

	public final long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		BaseController c = controller != null ? controller : fareController;
		// A fresh row is inflated on every call; `convertView` is never reused.
		View row = c.getLayoutInflater().inflate(R.layout.domestic_ticket_list_item, null);
		TextView airline = (TextView) row.findViewById(R.id.ticket_airline);
		TextView time = (TextView) row.findViewById(R.id.ticket_time);
		TextView cabin = (TextView) row.findViewById(R.id.ticket_class);
		TextView price = (TextView) row.findViewById(R.id.ticket_price);
		if (controller != null) {
			FlightDomestic f = (FlightDomestic) items().get(position);
			Object name = controller.airlineCache.get(f.getCarrier());
			// With a cached airline name N, carrier CA and flight 1234 give "N CA1234"; with no
			// cached name the text is just "CA1234", with no leading space.
			airline.setText((name == null ? "" : name + " ") + f.getCarrier() + f.getFlightNo());
			time.setText(f.getDepartureTime() + " - " + f.getArrivalTime());
			cabin.setText(BookingUtil.getClassName(f.getClassCode()));
			// Both branches prefix the fare with the `RMB` string resource.
			price.setText(c.getString(R.string.RMB) + f.getClassPrice());
		} else {
			TicketInternational t = (TicketInternational) items().get(position);
			airline.setText(t.getAirLineName() + " " + t.getAirLineCode());
			time.setText(t.getMinRemain() + " - " + t.getMaxRemain());
			cabin.setText(t.getCls());
			price.setText(c.getString(R.string.RMB) + t.getAdultPrice());
		}
		return row;
	}
}
