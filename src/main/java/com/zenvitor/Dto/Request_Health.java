/*
 * Keeps a list of Data_Health as data, stored by reference with no null or empty check.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Health;

import java.util.List;

/**
 * 首页疾病列表的Dto
 * 
 */
public class Request_Health extends BaseRequestHeader {
	private List<Data_Health> data;

	
	public List<Data_Health> getData() {
		return data;
	}


	public void setData(List<Data_Health> data) {
		this.data = data;
	}
	
}
