/*
 * Holds one province record as plain String fields, so unset fields stay null. Its zone_id is the
 * key that CityInfo.zone_id points back to.
 */
package com.zenvitor.bean;

/**
 * 省份（assets/og_zone.json 的一条记录）。
 */
public class ProvinceInfo {
	private String zone_id;
	private String code;
	private String name;

	public String getZone_id() {
		return zone_id;
	}

	public void setZone_id(String zone_id) {
		this.zone_id = zone_id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
