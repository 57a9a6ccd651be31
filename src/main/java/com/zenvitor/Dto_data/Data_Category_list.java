/*
 * Holds one category entry as string properties plus a nested list of Data_Category_content
 * entries, serialized through BaseSerializable. Every value is kept as text, including ids, sort
 * order, position and creation time, so callers parse numbers and dates themselves. The accessors
 * read and write fields directly, with no checks.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

import java.util.List;

public class Data_Category_list extends BaseSerializable{

	private String post_id;
	private String post_uid;
	private String post_child_id;
	private String post_category_id;
	/**
	 * Kept as text, so a plain string comparison orders "10" before "9"; parse it before sorting
	 * numerically.
	 */
	private String post_sort_order;
	private String post_position;
	private String post_status;
	private String post_created;
	private String color;
	private String child_name;
	/**
	 * Stays null until setContent is called, so callers iterating it must handle null.
	 */
	private List<Data_Category_content> content;
	public String getPost_id() {
		return post_id;
	}
	public void setPost_id(String post_id) {
		this.post_id = post_id;
	}
	public String getPost_uid() {
		return post_uid;
	}
	public void setPost_uid(String post_uid) {
		this.post_uid = post_uid;
	}
	public String getPost_child_id() {
		return post_child_id;
	}
	public void setPost_child_id(String post_child_id) {
		this.post_child_id = post_child_id;
	}
	public String getPost_category_id() {
		return post_category_id;
	}
	public void setPost_category_id(String post_category_id) {
		this.post_category_id = post_category_id;
	}
	public String getPost_sort_order() {
		return post_sort_order;
	}
	public void setPost_sort_order(String post_sort_order) {
		this.post_sort_order = post_sort_order;
	}
	public String getPost_position() {
		return post_position;
	}
	public void setPost_position(String post_position) {
		this.post_position = post_position;
	}
	public String getPost_status() {
		return post_status;
	}
	public void setPost_status(String post_status) {
		this.post_status = post_status;
	}
	public String getPost_created() {
		return post_created;
	}
	public void setPost_created(String post_created) {
		this.post_created = post_created;
	}
	public String getColor() {
		return color;
	}
	public void setColor(String color) {
		this.color = color;
	}
	public String getChild_name() {
		return child_name;
	}
	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}
	public List<Data_Category_content> getContent() {
		return content;
	}
	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getContent.
	 */
	public void setContent(List<Data_Category_content> content) {
		this.content = content;
	}
	
}
