/*
 * Holds one international flight leg as strings defaulting to "": airports, airline codes, flight
 * number, two date-times, equipment type and seat. It is Serializable and is extended by
 * FlightGlobal, whose serialized form writes these fields before its own.
 */
package com.pellabex.android.db.pojo;

import java.io.Serializable;

/**
 * One international flight leg of a fare (TicketInternational).
 */
public class FlightInternational implements Serializable {

	/**
	 * Changing it makes previously serialized legs, including FlightGlobal ones whose parent part
	 * uses this number, fail to load with InvalidClassException. Keeping it while adding fields
	 * loads old copies with the new fields null, since deserialization does not run these ""
	 * initialisers.
	 */
	private static final long serialVersionUID = 1L;

	private String fromAirportCode = "";
	private String toAirportCode = "";
	private String airLineCode = "";
	private String flightNumber = "";
	private String toDateTime = "";
	private String ariDateTime = "";
	private String airEquipType = "";
	private String marketingAirLine = "";
	private String seat = "";

	public String getFromAirportCode() {
		return fromAirportCode;
	}

	public void setFromAirportCode(String fromAirportCode) {
		this.fromAirportCode = fromAirportCode;
	}

	public String getToAirportCode() {
		return toAirportCode;
	}

	public void setToAirportCode(String toAirportCode) {
		this.toAirportCode = toAirportCode;
	}

	public String getAirLineCode() {
		return airLineCode;
	}

	public void setAirLineCode(String airLineCode) {
		this.airLineCode = airLineCode;
	}

	public String getFlightNumber() {
		return flightNumber;
	}

	public void setFlightNumber(String flightNumber) {
		this.flightNumber = flightNumber;
	}

	public String getToDateTime() {
		return toDateTime;
	}

	public void setToDateTime(String toDateTime) {
		this.toDateTime = toDateTime;
	}

	public String getAriDateTime() {
		return ariDateTime;
	}

	public void setAriDateTime(String ariDateTime) {
		this.ariDateTime = ariDateTime;
	}

	public String getAirEquipType() {
		return airEquipType;
	}

	public void setAirEquipType(String airEquipType) {
		this.airEquipType = airEquipType;
	}

	public String getMarketingAirLine() {
		return marketingAirLine;
	}

	public void setMarketingAirLine(String marketingAirLine) {
		this.marketingAirLine = marketingAirLine;
	}

	public String getSeat() {
		return seat;
	}

	public void setSeat(String seat) {
		this.seat = seat;
	}
}
