/*
 * Holds one shipping address as plain String fields with no parsing or checks, so a field that is
 * never set stays null.
 */
package com.zenvitor.bean;

/**
 * 收货地址（user/addresslist 的一项）；number 取自 JSON 的 mobile。
 */
public class AdressList {
	private String address_id;
	private String name;
	/**
	 * The phone number is kept as text, so any leading zero or plus sign it arrived with is
	 * preserved.
	 */
	private String number;
	private String address;
	private String city_id;
	private String country_id;

	public String getAddress_id() {
		return address_id;
	}

	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCountry_id(String country_id) {
		this.country_id = country_id;
	}

}
