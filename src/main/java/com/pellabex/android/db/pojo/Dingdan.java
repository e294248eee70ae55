/*
 * Carries one locally stored order between the dingdan table and the code that uses it. CommonDao
 * maps it by reflection: each getX becomes column x when written, and each column x is read back
 * through setX, so each field's getter, setter and column must keep matching names. It has no id
 * property, so CommonDao.update matches rows by orderId. A NULL column is skipped on reading,
 * which leaves the field at its "" default.
 */
package com.pellabex.android.db.pojo;

/**
 * Row of table dingdan (a local order). search/go/back/ticket hold ObjectSerializer strings.
 */
public class Dingdan {

	/**
	 * CommonDao.update and DingdanDao.findByOrderId both match on this value, so it must be set
	 * before an update.
	 */
	private String orderId = "";
	private String type = "";
	private String flag = "";
	private String status = "";
	private String price = "";
	private String search = "";
	private String go = "";
	private String back = "";
	private String ticket = "";
	private String data = "";
	private String description = "";
	private String pnr = "";
	private String createTime = "";

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getGo() {
		return go;
	}

	public void setGo(String go) {
		this.go = go;
	}

	public String getBack() {
		return back;
	}

	public void setBack(String back) {
		this.back = back;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPnr() {
		return pnr;
	}

	public void setPnr(String pnr) {
		this.pnr = pnr;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
