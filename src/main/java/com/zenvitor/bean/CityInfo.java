/*
 * Holds one city record as plain String fields with no checks, so unset fields stay null. Its
 * zone_id is the link to the ProvinceInfo that has the same zone_id.
 */
package com.zenvitor.bean;

/**
 * 城市（assets/og_city.json 的一条记录）；zone_id 为所属省份。
 */
public class CityInfo {
	private String city_id;
	private String zone_id;
	private String code;
	private String name;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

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
