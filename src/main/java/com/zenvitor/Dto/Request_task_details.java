/*
 * Holds the Data_task_details list under data on top of BaseRequestHeader; there is no copy or
 * validation, and it is null until setData runs.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_task_details;

import java.util.List;

/**
 * 任务详情展示的Dto
 */
public class Request_task_details extends BaseRequestHeader {
	private List<Data_task_details> data;

	
	public List<Data_task_details> getData() {
		return data;
	}


	public void setData(List<Data_task_details> data) {
		this.data = data;
	}

	
	
}
