/*
 * Carries a single Data_task_article as data, stored and returned as the same reference.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_task_article;

public class Request_task_article extends BaseRequestHeader {
	private Data_task_article data;

	public Data_task_article getData() {
		return data;
	}

	public void setData(Data_task_article data) {
		this.data = data;
	}
	
}
