/*
 * Mutable pair naming one file for a multipart upload; unlike the reply classes it does not extend
 * BaseSerializable.
 */
package com.zenvitor.Dto;

/**
 * 分段上传的一个文件：url 为本地绝对路径，type 为表单字段名
 */
public class Dto_SendFile {
	private String url;
	private String type;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
