/*
 * Holds the Data_MainTask list under data; an empty list and null are both accepted and returned
 * as stored.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_MainTask;

import java.util.List;

/***
 * 首页部分的Request
 */
public class Request_MainTask extends BaseRequestHeader {
	private List<Data_MainTask> data;

	
	public List<Data_MainTask> getData() {
		return data;
	}


	public void setData(List<Data_MainTask> data) {
		this.data = data;
	}
	
	
}
