/*
 * Holds one domestic flight with the fare of a single cabin, all values as strings, and is
 * Serializable so the whole object can pass through Java serialization.
 */
package com.pellabex.android.db.pojo;

import java.io.Serializable;

/**
 * A domestic flight with one cabin fare.
 */
public class FlightDomestic implements Serializable {

	/**
	 * Keeping it fixed lets older serialized copies load after fields are added; those fields then
	 * read back as null, not "", because deserialization does not run these initialisers.
	 */
	private static final long serialVersionUID = 1L;

	private String carrier = "";
	private String flightNo = "";
	private String classCode = "";
	private String departureTime = "";
	private String arrivalTime = "";
	private String boardPoint = "";
	private String offPoint = "";
	/**
	 * Prices and taxes are text, so arithmetic on them needs parsing, and the "" default makes
	 * Integer.parseInt and Double.parseDouble throw NumberFormatException.
	 */
	private String classPrice = "";
	private String yClassPrice = "";
	private String airportTax = "";
	private String fuelSurTax = "";
	/**
	 * The accessors are getTPM and setTPM, so bean-style tools name the property TPM. Likewise,
	 * yClassPrice's accessors getYClassPrice and setYClassPrice give the property name
	 * YClassPrice.
	 */
	private String TPM = "";
	/**
	 * This is the one field without a "" default, so it is null until it is set.
	 */
	private String classIsTransformClause;

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getFlightNo() {
		return flightNo;
	}

	public void setFlightNo(String flightNo) {
		this.flightNo = flightNo;
	}

	public String getClassCode() {
		return classCode;
	}

	public void setClassCode(String classCode) {
		this.classCode = classCode;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getBoardPoint() {
		return boardPoint;
	}

	public void setBoardPoint(String boardPoint) {
		this.boardPoint = boardPoint;
	}

	public String getOffPoint() {
		return offPoint;
	}

	public void setOffPoint(String offPoint) {
		this.offPoint = offPoint;
	}

	public String getClassPrice() {
		return classPrice;
	}

	public void setClassPrice(String classPrice) {
		this.classPrice = classPrice;
	}

	public String getYClassPrice() {
		return yClassPrice;
	}

	public void setYClassPrice(String yClassPrice) {
		this.yClassPrice = yClassPrice;
	}

	public String getAirportTax() {
		return airportTax;
	}

	public void setAirportTax(String airportTax) {
		this.airportTax = airportTax;
	}

	public String getFuelSurTax() {
		return fuelSurTax;
	}

	public void setFuelSurTax(String fuelSurTax) {
		this.fuelSurTax = fuelSurTax;
	}

	public String getTPM() {
		return TPM;
	}

	public void setTPM(String TPM) {
		this.TPM = TPM;
	}

	public String getClassIsTransformClause() {
		return classIsTransformClause;
	}

	public void setClassIsTransformClause(String classIsTransformClause) {
		this.classIsTransformClause = classIsTransformClause;
	}
}
