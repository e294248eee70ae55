package com.pellabex.android.db.pojo;

import java.io.Serializable;

/**
 * An international fixed-price flight leg with the whole-trip adult fare.
 */
public class FlightGlobal implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tid = "";
	private String fromAirportCode = "";
	private String toAirportCode = "";
	private String airLineCode = "";
	private String flightNumber = "";
	private String toDateTime = "";
	private String ariDateTime = "";
	private String airEquipType = "";
	private String bookingSeat = "";
	private String marketingAirLine = "";
	private String adultPrice = "";
	private String description = "";
	private String fareBasis = "";
	private String minRemain = "";
	private String maxRemain = "";

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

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

	public String getBookingSeat() {
		return bookingSeat;
	}

	public void setBookingSeat(String bookingSeat) {
		this.bookingSeat = bookingSeat;
	}

	public String getMarketingAirLine() {
		return marketingAirLine;
	}

	public void setMarketingAirLine(String marketingAirLine) {
		this.marketingAirLine = marketingAirLine;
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

	public String getFareBasis() {
		return fareBasis;
	}

	public void setFareBasis(String fareBasis) {
		this.fareBasis = fareBasis;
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
