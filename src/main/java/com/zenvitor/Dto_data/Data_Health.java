/*
 * Holds one child health measurement: record id, child id, height, weight, and the date and time
 * it was added, all as strings on top of BaseSerializable.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

public class Data_Health extends BaseSerializable{

	private String health_id;
	private String health_child_id;
	/**
	 * Height and weight carry no unit here; code comparing them with reference rows must parse
	 * both sides and handle null or non-numeric text.
	 */
	private String health_height;
	private String health_weight;
	/**
	 * The date and time are separate fields, so ordering records by moment needs both values.
	 */
	private String health_add_date;
	private String health_add_time;
	public String getHealth_add_time() {
		return health_add_time;
	}
	public void setHealth_add_time(String health_add_time) {
		this.health_add_time = health_add_time;
	}
	public String getHealth_id() {
		return health_id;
	}
	public void setHealth_id(String health_id) {
		this.health_id = health_id;
	}
	public String getHealth_child_id() {
		return health_child_id;
	}
	public void setHealth_child_id(String health_child_id) {
		this.health_child_id = health_child_id;
	}
	public String getHealth_height() {
		return health_height;
	}
	public void setHealth_height(String health_height) {
		this.health_height = health_height;
	}
	public String getHealth_weight() {
		return health_weight;
	}
	public void setHealth_weight(String health_weight) {
		this.health_weight = health_weight;
	}
	public String getHealth_add_date() {
		return health_add_date;
	}
	public void setHealth_add_date(String health_add_date) {
		this.health_add_date = health_add_date;
	}

	
	
	
}
