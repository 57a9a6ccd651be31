/*
 * Pairs a post content id with its details text, both strings, in a BaseSerializable holder.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

public class Data_Postadd extends BaseSerializable{

	private String post_content_id;
	private String details;
	public String getDetails() {
		return details;
	}
	public void setDetails(String details) {
		this.details = details;
	}
	public String getPost_content_id() {
		return post_content_id;
	}
	public void setPost_content_id(String post_content_id) {
		this.post_content_id = post_content_id;
	}
	
}
