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

	public void setErrcode(String errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}

}
