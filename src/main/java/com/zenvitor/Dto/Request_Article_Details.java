/*
 * Carries one Data_Article_detail as data next to the BaseRequestHeader fields; getData returns
 * the same object setData stored, or null.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Article_detail;

public class Request_Article_Details extends BaseRequestHeader {
	private Data_Article_detail data;

	/**
	 * 获得Data
	 * @return
	 */
	public Data_Article_detail getData() {
		return data;
	}

	/**
	 * 设置Data
	 * @param data
	 */
	public void setData(Data_Article_detail data) {
		this.data = data;
	}

}
