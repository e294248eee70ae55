/*
 * Holds a flight's status values as strings defaulting to "" and is Serializable, so it can go
 * through Java serialization as one object.
 */
package com.pellabex.android.db.pojo;

import java.io.Serializable;

/**
 * Today's status of one flight leg.
 */
public class FlightStatus implements Serializable {

	/**
	 * Keeping this fixed lets copies serialized before a field change still load; new fields then
	 * read back as null rather than "", because deserialization skips the field initialisers.
	 */
	private static final long serialVersionUID = 1L;

	private String hb = "";
	/**
	 * Fields with a one-letter lowercase prefix keep it lowercase in their accessors (getsCity,
	 * seteWeather1). Code that derives accessor names by capitalising the field, as CommonDao does
	 * when it turns a column sCity into setSCity, will not reach them.
	 */
	private String sCity = "";
	private String eCity = "";
	private String rjQf = "";
	private String sjQf = "";
	private String rjDd = "";
	private String sjDd = "";
	private String ZZ = "";
	private String sWeather = "";
	private String sWeather1 = "";
	private String eWeather = "";
	private String eWeather1 = "";
	private String airlineName = "";

	public String getHb() {
		return hb;
	}

	public void setHb(String hb) {
		this.hb = hb;
	}

	public String getsCity() {
		return sCity;
	}

	public void setsCity(String sCity) {
		this.sCity = sCity;
	}

	public String geteCity() {
		return eCity;
	}

	public void seteCity(String eCity) {
		this.eCity = eCity;
	}

	public String getRjQf() {
		return rjQf;
	}

	public void setRjQf(String rjQf) {
		this.rjQf = rjQf;
	}

	public String getSjQf() {
		return sjQf;
	}

	public void setSjQf(String sjQf) {
		this.sjQf = sjQf;
	}

	public String getRjDd() {
		return rjDd;
	}

	public void setRjDd(String rjDd) {
		this.rjDd = rjDd;
	}

	public String getSjDd() {
		return sjDd;
	}

	public void setSjDd(String sjDd) {
		this.sjDd = sjDd;
	}

	public String getZZ() {
		return ZZ;
	}

	public void setZZ(String ZZ) {
		this.ZZ = ZZ;
	}

	public String getsWeather() {
		return sWeather;
	}

	public void setsWeather(String sWeather) {
		this.sWeather = sWeather;
	}

	public String getsWeather1() {
		return sWeather1;
	}

	public void setsWeather1(String sWeather1) {
		this.sWeather1 = sWeather1;
	}

	public String geteWeather() {
		return eWeather;
	}

	public void seteWeather(String eWeather) {
		this.eWeather = eWeather;
	}

	public String geteWeather1() {
		return eWeather1;
	}

	public void seteWeather1(String eWeather1) {
		this.eWeather1 = eWeather1;
	}

	public String getAirlineName() {
		return airlineName;
	}

	public void setAirlineName(String airlineName) {
		this.airlineName = airlineName;
	}
}
