/*
 * Extends a FlightInternational leg with fare strings (tid, bookingSeat, adultPrice, description,
 * fareBasis, minRemain and maxRemain), each defaulting to "", so one object carries both the leg
 * and its fare.
 */
package com.pellabex.android.db.pojo;

/**
 * An international fixed-price flight leg with the whole-trip adult fare.
 */
public class FlightGlobal extends FlightInternational {

	/**
	 * Versions only this subclass's fields; the parent's own serialVersionUID covers its part, and
	 * a mismatch in either stops an old stream from loading.
	 */
	private static final long serialVersionUID = 1L;

	private String tid = "";
	private String bookingSeat = "";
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

	public String getBookingSeat() {
		return bookingSeat;
	}

	public void setBookingSeat(String bookingSeat) {
		this.bookingSeat = bookingSeat;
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
