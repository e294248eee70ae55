/*
 * Holds one domestic city row read by CommonDao reflection: each column is passed to the setter of
 * the same name, id through Cursor.getInt and the others as text.
 */
package com.pellabex.android.db.pojo;

/**
 * Row of table domestic: a city of the domestic city picker (id -1 marks a letter header).
 */
public class Domestic {

	private int id;
	private String cityName = "";
	/**
	 * These have no "" default, so cityEName and firstLetter stay null when their column is NULL.
	 */
	private String cityEName;
	private String cityCode = "";
	private String firstLetter;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityEName() {
		return cityEName;
	}

	public void setCityEName(String cityEName) {
		this.cityEName = cityEName;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
}
