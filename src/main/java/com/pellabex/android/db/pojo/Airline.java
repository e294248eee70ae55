package com.pellabex.android.db.pojo;

/**
 * Row of table airline: code (2-letter IATA) and Chinese name.
 */
public class Airline {

	private String code = "";
	private String name = "";

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
