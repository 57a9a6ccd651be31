/*
 * Holds two strings, post_content and text_content, each with a getter and setter; both start
 * null.
 */
package com.zenvitor.bean;

public class GrowBookInfo {
	private String post_content;
	private String text_content;

	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public String getText_content() {
		return text_content;
	}

	public void setText_content(String text_content) {
		this.text_content = text_content;
	}

}
