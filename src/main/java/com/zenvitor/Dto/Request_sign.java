/*
 * Wraps one Data_sign object as data; getData returns null before setData is called.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_sign;

public class Request_sign extends BaseRequestHeader {
	private Data_sign data;

	public Data_sign getData() {
		return data;
	}

	public void setData(Data_sign data) {
		this.data = data;
	}
	
}
