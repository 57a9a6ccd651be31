/*
 * Holds screen width and height as ints; both read 0 until their setters run, and no unit or range
 * is enforced.
 */
package com.zenvitor.Dto;

import java.io.Serializable;

public class PhoneScreen implements Serializable{

	private static final long serialVersionUID = 1L;
	private int sc_width;
	private int sc_height;
	public int getSc_width() {
		return sc_width;
	}
	public void setSc_width(int sc_width) {
		this.sc_width = sc_width;
	}
	public int getSc_height() {
		return sc_height;
	}
	public void setSc_height(int sc_height) {
		this.sc_height = sc_height;
	}
	
}
