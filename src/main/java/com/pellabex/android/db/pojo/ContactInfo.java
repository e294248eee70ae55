/*
 * Holds a phone contact's name and number; both start as "", so the getters return null only after
 * a setter is given null.
 */
package com.pellabex.android.db.pojo;

/**
 * A phone contact shown by ContactController.
 */
public class ContactInfo {

	private String name = "";
	private String number = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
