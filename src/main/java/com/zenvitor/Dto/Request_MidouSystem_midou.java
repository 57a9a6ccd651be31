/*
 * Stores a list of Data_MidouSystem entries as data, returned by getData exactly as setData
 * received it.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_MidouSystem;

import java.util.List;

public class Request_MidouSystem_midou extends BaseRequestHeader {
	private List<Data_MidouSystem> data;

	
	public List<Data_MidouSystem> getData() {
		return data;
	}


	public void setData(List<Data_MidouSystem> data) {
		this.data = data;
	}
	
}
