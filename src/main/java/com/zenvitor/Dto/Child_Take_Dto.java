/*
 * Wraps one Data_Login_Child payload as data, next to whatever BaseRequestHeader declares; data is
 * null until setData runs.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Login_Child;

public class Child_Take_Dto extends BaseRequestHeader{

	private Data_Login_Child data;

	public Data_Login_Child getData() {
		return data;
	}

	public void setData(Data_Login_Child data) {
		this.data = data;
	}
}
