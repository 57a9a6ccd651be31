/*
 * Holds one birthday image entry for a child: an id, the child id, three image values (plain,
 * square and round), an age and a text, all as strings on top of BaseSerializable.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

public class Data_birthdayimagelist extends BaseSerializable{

	private String birthday_image_id;
	private String child_id;
	/**
	 * The birthday grid adapter appends a getBirthday_image() value to BaseUrl.BaseUrl, so the
	 * value it uses is a path relative to that base.
	 */
	private String birthday_image;
	private String birthday_image_square;
	private String birthday_image_round;
	/**
	 * Matched exactly: the birthday grid adapter compares this value plus "岁" with its label text,
	 * so "3" matches only the label "3岁".
	 */
	private String birthday_age;
	private String birthday_text;
	public String getBirthday_image_id() {
		return birthday_image_id;
	}
	public void setBirthday_image_id(String birthday_image_id) {
		this.birthday_image_id = birthday_image_id;
	}
	public String getChild_id() {
		return child_id;
	}
	public void setChild_id(String child_id) {
		this.child_id = child_id;
	}
	public String getBirthday_image() {
		return birthday_image;
	}
	public void setBirthday_image(String birthday_image) {
		this.birthday_image = birthday_image;
	}
	public String getBirthday_image_square() {
		return birthday_image_square;
	}
	public void setBirthday_image_square(String birthday_image_square) {
		this.birthday_image_square = birthday_image_square;
	}
	public String getBirthday_image_round() {
		return birthday_image_round;
	}
	public void setBirthday_image_round(String birthday_image_round) {
		this.birthday_image_round = birthday_image_round;
	}
	public String getBirthday_age() {
		return birthday_age;
	}
	public void setBirthday_age(String birthday_age) {
		this.birthday_age = birthday_age;
	}
	public String getBirthday_text() {
		return birthday_text;
	}
	public void setBirthday_text(String birthday_text) {
		this.birthday_text = birthday_text;
	}

}
