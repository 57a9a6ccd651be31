/*
 * Read-only holder with no setter, so memo only ever comes from a parsed reply.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 文章详情；memo 为 HTML 正文。
 */
public class Data_Article_detail extends BaseSerializable {
	private String memo;

	public String getMemo() {
		return memo;
	}

}
