/*
 * Read-only carousel item; its relative image path has to be joined to a base URL before loading,
 * as the adapters here do with BaseUrl.BaseUrl.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 育儿知识首页轮播的一篇文章；image 为相对路径。
 */
public class Data_Roundlist extends BaseSerializable {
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
