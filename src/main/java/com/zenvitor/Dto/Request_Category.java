/*
 * Stores a list of Data_Category under data; the reference is kept as given, so later changes to
 * it show through getData.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Category;

import java.util.List;

/**
 * 分组的Dto
 */
public class Request_Category extends BaseRequestHeader {
	private List<Data_Category> data;

	
	public List<Data_Category> getData() {
		return data;
	}


	public void setData(List<Data_Category> data) {
		this.data = data;
	}
	
}
