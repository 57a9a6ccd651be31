/*
 * Serializable record for one car entry: image URL, name, reference price and year type, all kept
 * as strings exactly as set.
 */
package com.zenvitor.Dto;

import java.io.Serializable;

public class List_Car_item_Dto implements Serializable{

	private static final long serialVersionUID = 1L;
	private String BitAutoSerialImgURL;
	private String car_Name;
	/**
	 * Price stays a String, so any number parsing or formatting belongs to callers.
	 */
	private String car_ReferPrice;
	private String car_YearType;
	public String getBitAutoSerialImgURL() {
		return BitAutoSerialImgURL;
	}
	public void setBitAutoSerialImgURL(String bitAutoSerialImgURL) {
		// Field and parameter differ only in case, so the bare name assigns the field.
		BitAutoSerialImgURL = bitAutoSerialImgURL;
	}
	public String getCar_Name() {
		return car_Name;
	}
	public void setCar_Name(String car_Name) {
		this.car_Name = car_Name;
	}
	public String getCar_ReferPrice() {
		return car_ReferPrice;
	}
	public void setCar_ReferPrice(String car_ReferPrice) {
		this.car_ReferPrice = car_ReferPrice;
	}
	public String getCar_YearType() {
		return car_YearType;
	}
	public void setCar_YearType(String car_YearType) {
		this.car_YearType = car_YearType;
	}
	
}
