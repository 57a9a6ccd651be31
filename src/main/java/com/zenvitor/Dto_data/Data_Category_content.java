/*
 * Read-only diary segment. All values are strings, so post_type is compared as text, and image
 * segments need splitting on the separator before use.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 日记的一段内容：post_type 为 text/image/video/voice；
 * 多张图片的路径和缩略图以 "|||" 连接。
 */
public class Data_Category_content extends BaseSerializable {
	private String post_type;
	private String post_content;
	private String post_thumb;

	public String getPost_type() {
		return post_type;
	}

	public String getPost_content() {
		return post_content;
	}

	public String getPost_thumb() {
		return post_thumb;
	}

}
