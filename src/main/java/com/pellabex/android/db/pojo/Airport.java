package com.pellabex.android.db.pojo;

/**
 * Row of table airport: code (IATA) and Chinese name.
 */
public class Airport {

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
