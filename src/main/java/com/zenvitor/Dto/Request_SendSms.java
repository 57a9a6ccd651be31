/*
 * Carries one Data_Sendsms object as data; it is null until set.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_Sendsms;

public class Request_SendSms extends BaseRequestHeader {
	/**
	 * This fixed version number takes effect only if the superclass chain makes this class
	 * Serializable.
	 */
	private static final long serialVersionUID = 1L;
	private Data_Sendsms data;

	public Data_Sendsms getData() {
		return data;
	}

	public void setData(Data_Sendsms data) {
		this.data = data;
	}
	
}
