/*
 * Holds one history row; CommonDao maps each getter and setter to the column of the same name when
 * writing and reading it.
 */
package com.pellabex.android.db.pojo;

/**
 * Row of table history: a searched route (ticketType 1, 2) or a viewed flight (ticketType 3, fromCode = flight number).
 */
public class History {

	/**
	 * Text fields start as "" and a NULL column is skipped on reading, so none of these getters
	 * returns null for a loaded row.
	 */
	private String ticketType = "";
	private String fromCode = "";
	private String fromName = "";
	private String toCode = "";
	private String toName = "";

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getFromCode() {
		return fromCode;
	}

	public void setFromCode(String fromCode) {
		this.fromCode = fromCode;
	}

	public String getFromName() {
		return fromName;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public String getToCode() {
		return toCode;
	}

	public void setToCode(String toCode) {
		this.toCode = toCode;
	}

	public String getToName() {
		return toName;
	}

	public void setToName(String toName) {
		this.toName = toName;
	}
}
