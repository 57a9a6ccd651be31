/*
 * Plain holder for one comment: the author's name, the comment text, a time and a user icon, all
 * as strings with direct accessors. Unlike the sibling types here, it extends no base class.
 */
package com.zenvitor.Dto_data;

public class Data_Comment_list {

	private String name;
	private String comment_content;
	private String time;
	private String user_icon;
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getUser_icon() {
		return user_icon;
	}
	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getName() {
		return name;
	}
	public String getComment_content() {
		return comment_content;
	}
	
	
	
}
