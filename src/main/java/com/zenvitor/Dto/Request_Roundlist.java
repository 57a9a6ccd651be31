/*
 * Keeps a list of Data_Roundlist under data, passed through by reference with no checks on null or
 * empty input.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Roundlist;

import java.util.List;

/**
 * 首页教育部分的Request
 */
public class Request_Roundlist extends BaseRequestHeader {
	private List<Data_Roundlist> data;

	
	public List<Data_Roundlist> getData() {
		return data;
	}


	public void setData(List<Data_Roundlist> data) {
		this.data = data;
	}
	
	
}
