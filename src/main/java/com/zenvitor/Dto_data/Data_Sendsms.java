/*
 * Read-only holder for the single code value in the SMS reply, with no setter.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * service/sendsms 返回的验证码，由客户端先比对，再随注册、重置密码的请求交服务器核对。
 */
public class Data_Sendsms extends BaseSerializable {
	private String code;

	public String getCode() {
		return code;
	}

}
