/*
 * Holds one reference row for child growth, serialized through BaseSerializable. For one sex and
 * one month it carries low, high and average values for height and for weight. Every field is a
 * string, so any range check against a measured value needs numeric parsing of both the bounds and
 * the measurement.
 */
package com.zenvitor.Dto_data;

import com.zenvitor.Dto.BaseSerializable;

public class Data_Reference_Health extends BaseSerializable{

	private String child_health_data_id;
	/**
	 * The encoding of sex is not fixed by this class; lookups must match whatever text the row
	 * carries exactly.
	 */
	private String child_health_data_sex;
	/**
	 * Nothing here checks that low is at most average and average at most high; these are separate
	 * strings set independently.
	 */
	private String child_health_data_height_low;
	private String child_health_data_height_high;
	private String child_health_data_height_average;
	private String child_health_data_weight_low;
	private String child_health_data_weight_high;
	private String child_health_data_weight_average;
	/**
	 * The month is text, so finding the row for a given age means comparing strings or parsing
	 * this value first.
	 */
	private String child_health_data_month;
	public String getChild_health_data_id() {
		return child_health_data_id;
	}
	public void setChild_health_data_id(String child_health_data_id) {
		this.child_health_data_id = child_health_data_id;
	}
	public String getChild_health_data_sex() {
		return child_health_data_sex;
	}
	public void setChild_health_data_sex(String child_health_data_sex) {
		this.child_health_data_sex = child_health_data_sex;
	}
	public String getChild_health_data_height_low() {
		return child_health_data_height_low;
	}
	public void setChild_health_data_height_low(String child_health_data_height_low) {
		this.child_health_data_height_low = child_health_data_height_low;
	}
	public String getChild_health_data_height_high() {
		return child_health_data_height_high;
	}
	public void setChild_health_data_height_high(String child_health_data_height_high) {
		this.child_health_data_height_high = child_health_data_height_high;
	}
	public String getChild_health_data_height_average() {
		return child_health_data_height_average;
	}
	public void setChild_health_data_height_average(
			String child_health_data_height_average) {
		this.child_health_data_height_average = child_health_data_height_average;
	}
	public String getChild_health_data_weight_low() {
		return child_health_data_weight_low;
	}
	public void setChild_health_data_weight_low(String child_health_data_weight_low) {
		this.child_health_data_weight_low = child_health_data_weight_low;
	}
	public String getChild_health_data_weight_high() {
		return child_health_data_weight_high;
	}
	public void setChild_health_data_weight_high(
			String child_health_data_weight_high) {
		this.child_health_data_weight_high = child_health_data_weight_high;
	}
	public String getChild_health_data_weight_average() {
		return child_health_data_weight_average;
	}
	public void setChild_health_data_weight_average(
			String child_health_data_weight_average) {
		this.child_health_data_weight_average = child_health_data_weight_average;
	}
	public String getChild_health_data_month() {
		return child_health_data_month;
	}
	public void setChild_health_data_month(String child_health_data_month) {
		this.child_health_data_month = child_health_data_month;
	}
	
	
}
