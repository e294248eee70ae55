/*
 * Holds one international fare as plain strings. XmlTagParser.parseList fills it from each
 * <ticket> element through the setter whose name matches a child tag, ignoring case, so renaming a
 * setter breaks that mapping. Every field starts as "", so a tag the server leaves out reads as ""
 * rather than null.
 */
package com.pellabex.android.db.pojo;

import java.io.Serializable;

/**
 * An international fare: airline, booking class, untaxed adult price and rules.
 */
public class TicketInternational implements Serializable {

	/**
	 * Changing this value makes copies serialized earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String globalTicketId = "";
	private String airLineCode = "";
	private String airLineName = "";
	private String cls = "";
	/**
	 * Kept as text. FlightUtil's sort parses it with Float.valueOf and uses 0 for text that does
	 * not parse, including the default "".
	 */
	private String adultPrice = "";
	private String description = "";
	private String minRemain = "";
	private String maxRemain = "";

	public String getGlobalTicketId() {
		return globalTicketId;
	}

	public void setGlobalTicketId(String globalTicketId) {
		this.globalTicketId = globalTicketId;
	}

	public String getAirLineCode() {
		return airLineCode;
	}

	public void setAirLineCode(String airLineCode) {
		this.airLineCode = airLineCode;
	}

	public String getAirLineName() {
		return airLineName;
	}

	public void setAirLineName(String airLineName) {
		this.airLineName = airLineName;
	}

	public String getCls() {
		return cls;
	}

	public void setCls(String cls) {
		this.cls = cls;
	}

	public String getAdultPrice() {
		return adultPrice;
	}

	public void setAdultPrice(String adultPrice) {
		this.adultPrice = adultPrice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMinRemain() {
		return minRemain;
	}

	public void setMinRemain(String minRemain) {
		this.minRemain = minRemain;
	}

	public String getMaxRemain() {
		return maxRemain;
	}

	public void setMaxRemain(String maxRemain) {
		this.maxRemain = maxRemain;
	}
}
