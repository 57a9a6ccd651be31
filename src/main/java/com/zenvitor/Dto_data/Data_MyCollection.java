/*
 * Read-only saved article. A missing picture is an empty string rather than null, so test with
 * equals("") before joining the path to a base URL.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 我收藏的一篇文章；thumb 和 image 为相对路径，没有图片时为空字符串。
 */
public class Data_MyCollection extends BaseSerializable {
	private String article_id;
	private String title;
	private String thumb;
	private String image;

	public String getArticle_id() {
		return article_id;
	}

	public String getTitle() {
		return title;
	}

	public String getThumb() {
		return thumb;
	}

	public String getImage() {
		return image;
	}

}
