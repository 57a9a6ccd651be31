/*
 * Holds a Data_Category_list list as data on top of BaseRequestHeader; nothing is copied or
 * validated, and the field is null until set.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Category_list;

import java.util.List;

/**
 * 分类列表的Dto
 */
public class Request_Category_list extends BaseRequestHeader {
	private List<Data_Category_list> data;

	
	public List<Data_Category_list> getData() {
		return data;
	}


	public void setData(List<Data_Category_list> data) {
		this.data = data;
	}
	
}
