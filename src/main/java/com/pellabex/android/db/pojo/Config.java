package com.pellabex.android.db.pojo;

/**
 * The single row of table config. updateTime holds the saved contact phone.
 */
public class Config {

	private String version = "";
	private String updateTime = "";

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
}
