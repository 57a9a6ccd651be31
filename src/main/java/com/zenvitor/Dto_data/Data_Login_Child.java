package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 当前宝宝。child_birthday 为10位秒级时间戳；role 为与宝宝的关系（提交时字段名为 relation）。
 */
public class Data_Login_Child extends BaseSerializable {
	/**
	 * Mutable profile of the current child, with a setter for every field so values can be changed
	 * in place.
	 */
	private String child_id;
	private String child_name;
	private String child_sex;
	/**
	 * Stored as text, so turning it into a java.util.Date needs Long.parseLong(value) * 1000; a
	 * value of "1" becomes 1000 milliseconds.
	 */
	private String child_birthday;
	private String child_image;
	private String role;

	public String getChild_id() {
		return child_id;
	}

	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}

	public String getChild_name() {
		return child_name;
	}

	public void setChild_name(String child_name) {
		this.child_name = child_name;
	}

	public String getChild_sex() {
		return child_sex;
	}

	public void setChild_sex(String child_sex) {
		this.child_sex = child_sex;
	}

	public String getChild_birthday() {
		return child_birthday;
	}

	public void setChild_birthday(String child_birthday) {
		this.child_birthday = child_birthday;
	}

	public String getChild_image() {
		return child_image;
	}

	public void setChild_image(String child_image) {
		this.child_image = child_image;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

}
