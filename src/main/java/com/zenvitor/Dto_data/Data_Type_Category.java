/*
 * Read-only diary category; color can be turned into an int with Color.parseColor, so "#ff0000"
 * gives opaque red.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 日记分类；color 为 #rrggbb。
 */
public class Data_Type_Category extends BaseSerializable {
	private String post_category_id;
	private String name;
	private String color;

	public String getPost_category_id() {
		return post_category_id;
	}

	public String getName() {
		return name;
	}

	public String getColor() {
		return color;
	}

}
