/*
 * Holds the signed-in user's profile together with the nested current child. Only image, points
 * and actived have setters, so these three can be changed locally; every other field changes only
 * when a new reply is parsed.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

/**
 * 登录用户（user/login、user/register、child/edit、user/edit 的 data）。
 * username 是昵称，mobile 是登录手机号；image 是相对 BaseUrl 的头像路径，选图后暂存本地路径。
 * child_id 与 child.child_id 相同，没有宝宝时为空。
 */
public class Data_Login extends BaseSerializable {
	private String uid;
	private String username;
	private String mobile;
	private String image;
	private String location;
	private String points;
	private String actived;
	private String child_id;
	/**
	 * Nested object with the child's full profile, set only by parsing.
	 */
	private Data_Login_Child child;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLocation() {
		return location;
	}

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getActived() {
		return actived;
	}

	public void setActived(String actived) {
		this.actived = actived;
	}

	public String getChild_id() {
		return child_id;
	}

	public Data_Login_Child getChild() {
		return child;
	}

}
