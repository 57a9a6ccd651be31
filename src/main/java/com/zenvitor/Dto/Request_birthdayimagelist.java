/*
 * Stores a list of Data_birthdayimagelist entries under data, kept by reference, so later changes
 * to the list show through getData.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_birthdayimagelist;

import java.util.List;

/**
 * 生日图片列表的Dto
 * 
 */
public class Request_birthdayimagelist extends BaseRequestHeader {
	private List<Data_birthdayimagelist> data;

	
	public List<Data_birthdayimagelist> getData() {
		return data;
	}


	public void setData(List<Data_birthdayimagelist> data) {
		this.data = data;
	}
	
}
