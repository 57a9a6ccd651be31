/*
 * Holds one points record: its id, the owning uid, a key, a value, a remark and a date, all as
 * strings on top of BaseSerializable. Data_sign carries the same fields except the id.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

public class Data_MidouSystem extends BaseSerializable{


	private String points_id;
	private String points_uid;
	private String points_key;
	/**
	 * The amount is text; totalling several records requires parsing each value, and null or
	 * non-numeric entries must be handled first.
	 */
	private String points_value;
	private String points_remark;
	private String points_date;
	public String getPoints_id() {
		return points_id;
	}
	public void setPoints_id(String points_id) {
		this.points_id = points_id;
	}
	public String getPoints_uid() {
		return points_uid;
	}
	public void setPoints_uid(String points_uid) {
		this.points_uid = points_uid;
	}
	public String getPoints_key() {
		return points_key;
	}
	public void setPoints_key(String points_key) {
		this.points_key = points_key;
	}
	public String getPoints_value() {
		return points_value;
	}
	public void setPoints_value(String points_value) {
		this.points_value = points_value;
	}
	public String getPoints_remark() {
		return points_remark;
	}
	public void setPoints_remark(String points_remark) {
		this.points_remark = points_remark;
	}
	public String getPoints_date() {
		return points_date;
	}
	public void setPoints_date(String points_date) {
		this.points_date = points_date;
	}
	
	
	
}
