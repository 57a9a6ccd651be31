/*
 * Holds three string values, number, picsize and picaddress. They are set either through the
 * three-argument constructor in that order or one at a time through the setters, and the empty
 * constructor leaves all three null.
 */
package com.zenvitor.bean;

public class CalendarInfo {
	private String number;
	private String picsize;
	private String picaddress;

	public CalendarInfo() {
		super();
	}

	public CalendarInfo(String number, String picsize, String picaddress) {
		super();
		this.number = number;
		this.picsize = picsize;
		this.picaddress = picaddress;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPicsize() {
		return picsize;
	}

	public void setPicsize(String picsize) {
		this.picsize = picsize;
	}

	public String getPicaddress() {
		return picaddress;
	}

	public void setPicaddress(String picaddress) {
		this.picaddress = picaddress;
	}

}
