/*
 * Plain holder for a product category entry with its id, pid, name and product_category_tpl, all
 * kept as strings without checks.
 */
package com.zenvitor.bean;

public class FiveFramentInfo {
	private String product_category_id;
	private String pid;
	private String name;
	private String product_category_tpl;
	public FiveFramentInfo() {
		super();
	}
	/**
	 * Arguments are taken in field order: id, pid, name, tpl. All four are strings, so two swapped
	 * arguments still compile.
	 */
	public FiveFramentInfo(String product_category_id, String pid,
			String name, String product_category_tpl) {
		super();
		this.product_category_id = product_category_id;
		this.pid = pid;
		this.name = name;
		this.product_category_tpl = product_category_tpl;
	}
	public String getProduct_category_id() {
		return product_category_id;
	}
	public void setProduct_category_id(String product_category_id) {
		this.product_category_id = product_category_id;
	}
	public String getPid() {
		return pid;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProduct_category_tpl() {
		return product_category_tpl;
	}
	public void setProduct_category_tpl(String product_category_tpl) {
		this.product_category_tpl = product_category_tpl;
	}

}
