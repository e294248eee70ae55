/*
 * Holds one saved traveller, written and read by PassengerDao through CommonDao reflection. Each
 * getter names a column on insert or update, and each column is read back through its setter, id
 * with Cursor.getInt and the rest as text.
 */
package com.pellabex.android.db.pojo;

/**
 * Row of table passenger. idtype "1" = ID card (domestic), "2" = passport (international).
 */
public class Passenger {

	/**
	 * 0 marks a passenger not yet stored: CommonDao.insert leaves an id of 0 to the database, and
	 * CommonDao.update matches rows on this id, so it must hold the stored value before an update.
	 */
	private int id;
	/**
	 * Text fields start as "" and keep that value when their column is NULL, since NULL columns
	 * are skipped on reading.
	 */
	private String name = "";
	private String pid = "";
	private String birthday = "";
	private String idtype = "";
	private String country = "";
	private String pinyin = "";
	private String valid = "";
	private String createTime = "";
	private String phone = "";
	private String lastName = "";
	private String firstName = "";
	private String sex = "";

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getIdtype() {
		return idtype;
	}

	public void setIdtype(String idtype) {
		this.idtype = idtype;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
