/*
 * Carries a search's ticket and trip type, origin and destination names, codes and dates, and
 * order and airport values, all as strings defaulting to "". ticketOrderId and the four airport
 * fields have setters only, so outside the class their values travel only through Java
 * serialization, which writes every non-static, non-transient field whether or not it has a
 * getter.
 */
package com.pellabex.android.db.pojo;

import java.io.Serializable;

/**
 * The search behind an order, stored serialized in dingdan.search.
 */
public class Search implements Serializable {

	/**
	 * Fixed so that order rows serialized earlier still load after fields are added, with the
	 * added fields null rather than "" because deserialization skips these initialisers. Changing
	 * it makes such rows fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String ticketType = "";
	private String tripType = "";
	private String fromName = "";
	private String fromCode = "";
	private String fromDate = "";
	private String toName = "";
	private String toCode = "";
	private String toDate = "";
	private String orderId = "";
	private String ticketOrderId = "";
	private String goAirportFrom = "";
	private String goAirportTo = "";
	private String backAirportFrom = "";
	private String backAirportTo = "";

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

	public String getToDate() {
		return toDate;
	}

	public void setToDate(String toDate) {
		this.toDate = toDate;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setTicketOrderId(String ticketOrderId) {
		this.ticketOrderId = ticketOrderId;
	}

	public void setGoAirportFrom(String goAirportFrom) {
		this.goAirportFrom = goAirportFrom;
	}

	public void setGoAirportTo(String goAirportTo) {
		this.goAirportTo = goAirportTo;
	}

	public void setBackAirportFrom(String backAirportFrom) {
		this.backAirportFrom = backAirportFrom;
	}

	public void setBackAirportTo(String backAirportTo) {
		this.backAirportTo = backAirportTo;
	}
}
