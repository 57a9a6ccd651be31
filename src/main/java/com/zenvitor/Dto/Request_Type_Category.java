/*
 * Holds a Data_Type_Category list as data; Public.category keeps a shared instance of this type
 * for other code to read.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Type_Category;

import java.util.List;

/**
 * 编辑产品种类的Dto
 */
public class Request_Type_Category extends BaseRequestHeader {
	private List<Data_Type_Category> data;

	
	public List<Data_Type_Category> getData() {
		return data;
	}


	public void setData(List<Data_Type_Category> data) {
		this.data = data;
	}
	
}
