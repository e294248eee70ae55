/*
 * Holds one Line row mapped by CommonDao reflection. id is read with Cursor.getInt, and an id of 0
 * is dropped on insert so the database assigns it; after that, update finds the row by id.
 */
package com.pellabex.android.db.pojo;

/**
 * Row of table Line: an international route.
 */
public class Line {

	private int id;
	private String flyFrom = "";
	private String flyTo = "";
	private String flyFromName = "";
	private String flyToName = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFlyFrom() {
		return flyFrom;
	}

	public void setFlyFrom(String flyFrom) {
		this.flyFrom = flyFrom;
	}

	public String getFlyTo() {
		return flyTo;
	}

	public void setFlyTo(String flyTo) {
		this.flyTo = flyTo;
	}

	public String getFlyFromName() {
		return flyFromName;
	}

	public void setFlyFromName(String flyFromName) {
		this.flyFromName = flyFromName;
	}

	public String getFlyToName() {
		return flyToName;
	}

	public void setFlyToName(String flyToName) {
		this.flyToName = flyToName;
	}
}
