/*
 * Holds one product comment as strings: the comment's id and text, the product it belongs to, the
 * commenter's nickname and avatar, and the creation time. Each field has a getter and setter with
 * no checks. There is no constructor, so every field stays null until its setter runs.
 */
package com.zenvitor.bean;

public class ProductCommentInfo {
	// 产品详情评论信息类

	private String product_comment_id;// 评论id
	/**
	 * product_comment_uid is kept apart from username and image, so the nickname and avatar are
	 * not derived from it and must be set on their own.
	 */
	private String product_comment_uid;
	private String product_id;// 产品id
	private String username;// 用户昵称
	private String image;// 用户头像
	private String product_comment_content;// 评论内容
	private String product_comment_create_at;// 评论创建时间

	public String getProduct_comment_uid() {
		return product_comment_uid;
	}

	public void setProduct_comment_uid(String product_comment_uid) {
		this.product_comment_uid = product_comment_uid;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getProduct_comment_content() {
		return product_comment_content;
	}

	public void setProduct_comment_content(String product_comment_content) {
		this.product_comment_content = product_comment_content;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_comment_create_at() {
		return product_comment_create_at;
	}

	public void setProduct_comment_create_at(String product_comment_create_at) {
		this.product_comment_create_at = product_comment_create_at;
	}

	public String getProduct_comment_id() {
		return product_comment_id;
	}

	public void setProduct_comment_id(String product_comment_id) {
		this.product_comment_id = product_comment_id;
	}

}
