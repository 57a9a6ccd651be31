/*
 * Read-only category entry holding an id and a display name; having no setters, it is filled only
 * by parsing.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 育儿知识的文章分类。
 */
public class Data_Category extends BaseSerializable {
	private String article_category_id;
	private String name;

	public String getArticle_category_id() {
		return article_category_id;
	}

	public String getName() {
		return name;
	}

}
