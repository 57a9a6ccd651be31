/*
 * Wraps one Data_Postadd object as data; setData replaces it and getData returns it unchanged.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Postadd;

public class Request_Postadd extends BaseRequestHeader {
	private Data_Postadd data;

	public Data_Postadd getData() {
		return data;
	}

	public void setData(Data_Postadd data) {
		this.data = data;
	}
	
}
