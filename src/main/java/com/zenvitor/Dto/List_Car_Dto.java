/*
 * Holds the List_Car_item_Dto entries under CarBasicsInfo; the field is null until its setter
 * runs.
 */
package com.zenvitor.Dto;

import java.io.Serializable;
import java.util.List;

public class List_Car_Dto implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<List_Car_item_Dto> CarBasicsInfo;
	public List<List_Car_item_Dto> getCarBasicsInfo() {
		return CarBasicsInfo;
	}
	public void setCarBasicsInfo(List<List_Car_item_Dto> carBasicsInfo) {
		// The parameter differs from the field only in case, so no this prefix is needed here.
		CarBasicsInfo = carBasicsInfo;
	}
	
}
