/*
 * Adds a data list of Data_article_list entries to what BaseRequestHeader declares; getData
 * returns null until setData runs.
 */
package com.zenvitor.Dto;

import com.zenvitor.Dto_data.Data_article_list;

import java.util.List;

public class Request_ArticleList extends BaseRequestHeader {
	private List<Data_article_list> data;

	
	public List<Data_article_list> getData() {
		return data;
	}


	public void setData(List<Data_article_list> data) {
		this.data = data;
	}
	
}
