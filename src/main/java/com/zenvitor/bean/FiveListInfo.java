/*
 * Holds one gift-shop product as eleven plain String fields. Nothing is parsed or checked here, so
 * prices, quantity and date stay exactly as the server's text. Any arithmetic or formatting must
 * parse them first, and a field that is never set stays null.
 */
package com.zenvitor.bean;

/**
 * 礼品屋商品列表（product/list）中的一件商品，由 JSONObject 逐项填入。
 */
public class FiveListInfo {
	/**
	 * product_id is the only identifying value the class carries. Two objects with the same id are
	 * still different objects, because equals is not overridden.
	 */
	private String product_id;
	private String product_name;
	private String product_intro;
	private String product_androiddesc;
	private String product_quantity;
	/**
	 * The old and new prices are two separate strings. Nothing here compares them or checks that
	 * either one is numeric.
	 */
	private String product_oldprice;
	private String product_nowprice;
	private String product_thumb;
	private String product_image;
	private String product_date;
	private String product_desc;

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_intro() {
		return product_intro;
	}

	public void setProduct_intro(String product_intro) {
		this.product_intro = product_intro;
	}

	public void setProduct_androiddesc(String product_androiddesc) {
		this.product_androiddesc = product_androiddesc;
	}

	public void setProduct_quantity(String product_quantity) {
		this.product_quantity = product_quantity;
	}

	public String getProduct_oldprice() {
		return product_oldprice;
	}

	public void setProduct_oldprice(String product_oldprice) {
		this.product_oldprice = product_oldprice;
	}

	public String getProduct_nowprice() {
		return product_nowprice;
	}

	public void setProduct_nowprice(String product_nowprice) {
		this.product_nowprice = product_nowprice;
	}

	public String getProduct_thumb() {
		return product_thumb;
	}

	public void setProduct_thumb(String product_thumb) {
		this.product_thumb = product_thumb;
	}

	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}

	public void setProduct_date(String product_date) {
		this.product_date = product_date;
	}

	public void setProduct_desc(String product_desc) {
		this.product_desc = product_desc;
	}

}
