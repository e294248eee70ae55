/*
 * Supplies one list row per FlightInternational, reading the flight list, the single ticket and
 * the airport name map through three package-private readers. The host supplies the inflater,
 * resources and strings. The outbound constructor sets both the host and the list controller. An
 * instance built with the host-only constructor leaves the controller null, so tickets, ticket and
 * airportNames must be overridden before any row is drawn.
 */
package com.pellabex.android.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.db.pojo.FlightInternational;
import com.pellabex.android.db.pojo.TicketInternational;

import java.util.List;
import java.util.Map;

class InternationalFlightAdapter extends BaseAdapter {	
	private FlightInternationalListGoController controller;
	private BaseController host;
	
	InternationalFlightAdapter(FlightInternationalListGoController controller) {
		this.controller = controller;
		this.host = controller;
	}	
	
	/**
	 * InternationalBackAdapter shows the return list with the same rows; it passes its own
	 * controller here and overrides the three readers below.
	 */
	InternationalFlightAdapter(BaseController host) {
		this.host = host;
	}
	
	List tickets() {
		return this.controller.tickets;
	}
	
	TicketInternational ticket() {
		return this.controller.ticket;
	}
	
	/**
	 * The outbound list keeps the airport names under codeNames, as the return list does.
	 */
	Map airportNames() {
		return this.controller.codeNames;
	}
	
	@Override
	public final int getCount() {	
		// A null list reports zero rows, so the adapter can be attached before any tickets are
		// loaded.
		return (this.tickets()==null?0:this.tickets().size());
	}

	@Override
	public final Object getItem(int position) {		
		return this.tickets().get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FlightInternational flight = (FlightInternational) this.tickets().get(position);
		// Every call inflates a fresh row and ignores convertView, so nothing carries over from a
		// recycled row.
		View view = this.host.getLayoutInflater().inflate(R.layout.i_international_flight_list_item, null);
		ImageView logoView = (ImageView) view.findViewById(R.id.airline_logo);
		TextView tvAirName = (TextView) view.findViewById(R.id.airline_name);
		TextView tvName = (TextView) view.findViewById(R.id.flightNumber);
		TextView tvFrom = (TextView) view.findViewById(R.id.from_airport);
		TextView tvTo = (TextView) view.findViewById(R.id.to_airport);
		TextView tvToDate = (TextView) view.findViewById(R.id.toDateTime);
		TextView tvAriDate = (TextView) view.findViewById(R.id.ariDateTime);
		TextView tvType = (TextView) view.findViewById(R.id.airEquipType);
		TextView tvSeat = (TextView) view.findViewById(R.id.seat);
				
		// The logo drawable is found by name, the airline code lowercased with an al_ prefix; for
		// example, code CA gives al_ca. getIdentifier returns 0 when no such drawable exists.
		logoView.setBackgroundResource(this.host.getResources().getIdentifier("al_"+flight.getAirLineCode().toLowerCase(), "drawable", "com.pellabex.android"));
		// Every row shows the airline name from the one shared ticket, not a name per flight.
		tvAirName.setText(this.ticket().getAirLineName());
		tvName.setText(this.host.getString(R.string.flight_name_title)+flight.getAirLineCode()+flight.getFlightNumber());
		tvFrom.setText((CharSequence) this.airportNames().get(flight.getFromAirportCode()));
		tvTo.setText((CharSequence) this.airportNames().get(flight.getToAirportCode()));		
		// Departure and arrival values are parsed with the pattern yyyy-MM-dd HH:mm and shown as
		// HH:mm only, so a value ending in 08:35 shows 08:35.
		tvToDate.setText(DateUtils.format(DateUtils.parse(flight.getToDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
		tvAriDate.setText(DateUtils.format(DateUtils.parse(flight.getAriDateTime(), "yyyy-MM-dd HH:mm"), "HH:mm"));
		tvType.setText(this.host.getString(R.string.flight_type_title)+flight.getAirEquipType());		
		// The seat count is placed between the piao_shuo and piao_shuo_zhang strings.
		tvSeat.setText(this.host.getString(R.string.piao_shuo)+flight.getSeat()+this.host.getString(R.string.piao_shuo_zhang));		
			
		return view;
	}	

}
