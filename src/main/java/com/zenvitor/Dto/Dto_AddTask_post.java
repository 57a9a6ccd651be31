/*
 * Carries a list of Dto_GetMovie items for submission; the list is stored by reference, not
 * copied, and stays null until set.
 */
package com.zenvitor.Dto;

import java.util.List;

/**
 * 提交List<Dto_GetMovie> 的Dto
 * 
 */
public class Dto_AddTask_post extends BaseSerializable {
	private List<Dto_GetMovie> list;

	public List<Dto_GetMovie> getList() {
		return list;
	}

	public void setList(List<Dto_GetMovie> list) {
		this.list = list;
	}

}
