/*
 * Wraps a single Data_Login object as data; Public.login_dto holds an instance of this type.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Login;

public class Request_Login extends BaseRequestHeader {
	private Data_Login data;

	public Data_Login getData() {
		return data;
	}

	public void setData(Data_Login data) {
		this.data = data;
	}
	
}
