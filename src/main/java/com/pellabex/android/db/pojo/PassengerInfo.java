/*
 * Holds one passenger's name, price, tax and total as plain strings defaulting to ""; total is
 * stored as given, not computed from price and tax.
 */
package com.pellabex.android.db.pojo;

/**
 * One passenger price row parsed from Dingdan.data.
 */
public class PassengerInfo {

	private String name = "";
	private String price = "";
	private String tax = "";
	private String total = "";

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTax() {
		return tax;
	}

	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
