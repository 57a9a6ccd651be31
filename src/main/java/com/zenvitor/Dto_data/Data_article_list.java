/*
 * Read-only list row; an empty image string marks a row without a picture, which should not be
 * joined to a base URL and loaded.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 文章列表的一行；image 为相对路径，没有图片时为空字符串。
 */
public class Data_article_list extends BaseSerializable {
	private String article_id;
	private String title;
	private String image;

	public String getArticle_id() {
		return article_id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

}
