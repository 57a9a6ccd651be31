/*
 * Carries a Data_MyCollection list under data alongside the BaseRequestHeader fields; no copy is
 * made, so callers share the list.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_MyCollection;

import java.util.List;

public class Request_MyCollection extends BaseRequestHeader {
	private List<Data_MyCollection> data;

	
	public List<Data_MyCollection> getData() {
		return data;
	}


	public void setData(List<Data_MyCollection> data) {
		this.data = data;
	}
	
}
