/*
 * Extends AddDresBean with the remaining address fields. dizhi is only a second name for the
 * inherited address, so setting either one changes both.
 */
package com.evvario.model;

/**
 * 地址列表的一项（User/getAddList 的全部字段）；dizhi 即 address
 */
public class AddressList extends AddDresBean {
	private String address_name;
	private String best_time;
	private String country;
	private String email;
	/**
	 * Separate from the inherited tel; nothing here copies one into the other.
	 */
	private String mobile;
	private String sign_building;
	private String user_id;
	private String zipcode;

	/**
	 * Has no field of its own and reads the inherited address.
	 */
	public String getDizhi() {
		return getAddress();
	}

	/**
	 * Writes through setAddress, so it overwrites whatever address was set before.
	 */
	public void setDizhi(String dizhi) {
		setAddress(dizhi);
	}

	public String getAddress_name() {
		return address_name;
	}

	public void setAddress_name(String address_name) {
		this.address_name = address_name;
	}

	public String getBest_time() {
		return best_time;
	}

	public void setBest_time(String best_time) {
		this.best_time = best_time;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSign_building() {
		return sign_building;
	}

	public void setSign_building(String sign_building) {
		this.sign_building = sign_building;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

}
