/*
 * Holds a month together with a height and a weight stored as floats. As primitives they start at
 * 0 rather than null, so an unset value reads as 0 and cannot be told apart from a real zero.
 */
package com.zenvitor.bean;

public class HealthAnalyzeInfo {
	private int month;
	private float health_height;
	private float health_weight;
	public float getHealth_height() {
		return health_height;
	}
	public void setHealth_height(float health_height) {
		this.health_height = health_height;
	}
	public float getHealth_weight() {
		return health_weight;
	}
	public void setHealth_weight(float health_weight) {
		this.health_weight = health_weight;
	}
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}

}
