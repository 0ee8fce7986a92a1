/*
 * One delivery address as strings: receiver, phone, province, city, district, street line and its
 * id, with plain getters and setters and no checks.
 */
package com.evvario.model;

/**
 * 收货地址（User/getAddList）
 */
public class AddDresBean {
	/**
	 * The street line only; province, city and district are separate fields and must be joined to
	 * give a full address.
	 */
	private String address;
	private String address_id;
	private String city;
	private String consignee;
	private String district;
	private String province;
	/**
	 * Kept as a string, so leading zeros and a plus sign are not lost.
	 */
	private String tel;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

}
