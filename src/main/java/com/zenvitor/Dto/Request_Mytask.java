/*
 * Holds a Data_MYtask list as data; the field stays null until setData runs.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_MYtask;

import java.util.List;

public class Request_Mytask extends BaseRequestHeader {
	private List<Data_MYtask> data;

	
	public List<Data_MYtask> getData() {
		return data;
	}


	public void setData(List<Data_MYtask> data) {
		this.data = data;
	}
	
}
