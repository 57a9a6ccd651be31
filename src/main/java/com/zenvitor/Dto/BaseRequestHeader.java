/*
 * Callers pass errcode to BaseToll.CheckJson and show errmsg as a toast when the check fails.
 */
package com.zenvitor.Dto;

/**
 * 所有接口返回的公共头：errcode 为 "0" 表示成功，errmsg 为提示文字
 */
public class BaseRequestHeader extends BaseSerializable {
	private String errcode;
	private String errmsg;

	public String getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

}
