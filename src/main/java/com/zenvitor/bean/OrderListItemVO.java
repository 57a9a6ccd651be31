/*
 * Holds one order list entry in flat form, with the order, payment, shipping and product fields
 * side by side in one object. Every value is a String, including amounts, prices, points,
 * quantities and times. Each field has a plain getter and setter with no checks or conversion.
 * There is no constructor, so all fields start null until they are set, and callers that need
 * numbers must parse the strings and cope with null or non-numeric values themselves.
 */
package com.zenvitor.bean;

public class OrderListItemVO {
	/**
	 * order_quantity, order_total and order_point are strings, so values such as "2" and "30" must
	 * be parsed before any arithmetic; a field that was never set is returned as null.
	 */
	private String order_id;
	private String order_number;
	private String order_uid;
	private String order_pay_id;
	private String order_quantity;
	private String order_total;
	private String order_point;
	private String order_comment;
	/**
	 * Status and address are held as ids here, while the matching status name is a separate field
	 * further down; nothing in this class keeps an id and its name consistent.
	 */
	private String order_status_id;
	private String order_address_id;
	/**
	 * order_product_id and product_id are independent fields, so setting one leaves the other as
	 * it was.
	 */
	private String order_product_id;
	/**
	 * order_date, date_modified and the other time fields are plain strings, so no format is
	 * enforced. Comparing them as text only orders them correctly if every value shares one
	 * fixed-width format.
	 */
	private String order_date;
	private String date_modified;
	private String order_status_name;
	private String order_pay_status_name;
	/**
	 * The point, method, amount, status and time of the payment each have their own field, and
	 * order_pay_method is stored apart from order_pay_method_name, so a caller that shows the name
	 * needs that field set too.
	 */
	private String order_pay_point;
	private String order_pay_method;
	private String order_pay_method_name;
	private String order_pay_amount;
	private String order_pay_status_id;
	private String order_pay_time;
	private String date_added;
	private String pay_modify_time;
	/**
	 * express_name sits with the order fields, while express_address and express_mobile are
	 * declared below next to the city and zone names; all four are independent strings.
	 */
	private String express_name;
	/**
	 * product_oldprice and product_nowprice are both strings. Compared as text, "19.9" sorts
	 * before "9.9", so they must be parsed as numbers before they are compared.
	 */
	private String product_id;
	private String product_category_id;
	private String product_name;
	private String product_intro;
	private String product_quantity;
	private String product_oldprice;
	private String product_nowprice;
	/**
	 * product_thumb and product_image are separate values, and nothing here derives one from the
	 * other.
	 */
	private String product_thumb;
	private String product_image;
	private String product_sort_order;
	private String product_express;
	private String product_status;
	private String product_date;
	private String product_category_name;
	/**
	 * The parts of the shipping location are kept apart, so a full address has to be joined by the
	 * caller from city_name, zone_name and express_address.
	 */
	private String  city_name;
	private String  zone_name;
	private String express_address;
	private String express_mobile;
	
	
	
	
	/**
	 * Each accessor is get or set plus the field name with its first letter capitalized and its
	 * underscores kept, for example getOrder_point for order_point. The accessors are not in field
	 * order.
	 */
	public String getOrder_point() {
		return order_point;
	}
	public void setOrder_point(String order_point) {
		this.order_point = order_point;
	}
	public String getCity_name() {
		return city_name;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public String getZone_name() {
		return zone_name;
	}
	public void setZone_name(String zone_name) {
		this.zone_name = zone_name;
	}
	public String getExpress_address() {
		return express_address;
	}
	public void setExpress_address(String express_address) {
		this.express_address = express_address;
	}
	public String getExpress_mobile() {
		return express_mobile;
	}
	public void setExpress_mobile(String express_mobile) {
		this.express_mobile = express_mobile;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_number() {
		return order_number;
	}
	public void setOrder_number(String order_number) {
		this.order_number = order_number;
	}
	public String getOrder_uid() {
		return order_uid;
	}
	public void setOrder_uid(String order_uid) {
		this.order_uid = order_uid;
	}
	public String getOrder_pay_id() {
		return order_pay_id;
	}
	public void setOrder_pay_id(String order_pay_id) {
		this.order_pay_id = order_pay_id;
	}
	public String getOrder_quantity() {
		return order_quantity;
	}
	public void setOrder_quantity(String order_quantity) {
		this.order_quantity = order_quantity;
	}
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}

	public String getOrder_comment() {
		return order_comment;
	}
	public void setOrder_comment(String order_comment) {
		this.order_comment = order_comment;
	}
	public String getOrder_status_id() {
		return order_status_id;
	}
	public void setOrder_status_id(String order_status_id) {
		this.order_status_id = order_status_id;
	}
	public String getOrder_address_id() {
		return order_address_id;
	}
	public void setOrder_address_id(String order_address_id) {
		this.order_address_id = order_address_id;
	}
	public String getOrder_product_id() {
		return order_product_id;
	}
	public void setOrder_product_id(String order_product_id) {
		this.order_product_id = order_product_id;
	}
	public String getOrder_date() {
		return order_date;
	}
	public void setOrder_date(String order_date) {
		this.order_date = order_date;
	}
	public String getDate_modified() {
		return date_modified;
	}
	public void setDate_modified(String date_modified) {
		this.date_modified = date_modified;
	}
	public String getOrder_pay_status_name() {
		return order_pay_status_name;
	}
	public void setOrder_pay_status_name(String order_pay_status_name) {
		this.order_pay_status_name = order_pay_status_name;
	}
	public String getOrder_status_name() {
		return order_status_name;
	}
	public void setOrder_status_name(String order_status_name) {
		this.order_status_name = order_status_name;
	}
	public String getOrder_pay_point() {
		return order_pay_point;
	}
	public void setOrder_pay_point(String order_pay_point) {
		this.order_pay_point = order_pay_point;
	}
	public String getOrder_pay_method() {
		return order_pay_method;
	}
	public void setOrder_pay_method(String order_pay_method) {
		this.order_pay_method = order_pay_method;
	}
	public String getOrder_pay_method_name() {
		return order_pay_method_name;
	}
	public void setOrder_pay_method_name(String order_pay_method_name) {
		this.order_pay_method_name = order_pay_method_name;
	}
	public String getOrder_pay_amount() {
		return order_pay_amount;
	}
	public void setOrder_pay_amount(String order_pay_amount) {
		this.order_pay_amount = order_pay_amount;
	}
	public String getOrder_pay_status_id() {
		return order_pay_status_id;
	}
	public void setOrder_pay_status_id(String order_pay_status_id) {
		this.order_pay_status_id = order_pay_status_id;
	}
	public String getOrder_pay_time() {
		return order_pay_time;
	}
	public void setOrder_pay_time(String order_pay_time) {
		this.order_pay_time = order_pay_time;
	}
	public String getDate_added() {
		return date_added;
	}
	public void setDate_added(String date_added) {
		this.date_added = date_added;
	}
	public String getPay_modify_time() {
		return pay_modify_time;
	}
	public void setPay_modify_time(String pay_modify_time) {
		this.pay_modify_time = pay_modify_time;
	}
	public String getExpress_name() {
		return express_name;
	}
	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getProduct_category_id() {
		return product_category_id;
	}
	public void setProduct_category_id(String product_category_id) {
		this.product_category_id = product_category_id;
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
	public String getProduct_quantity() {
		return product_quantity;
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
	public String getProduct_image() {
		return product_image;
	}
	public void setProduct_image(String product_image) {
		this.product_image = product_image;
	}
	public String getProduct_sort_order() {
		return product_sort_order;
	}
	public void setProduct_sort_order(String product_sort_order) {
		this.product_sort_order = product_sort_order;
	}
	public String getProduct_express() {
		return product_express;
	}
	public void setProduct_express(String product_express) {
		this.product_express = product_express;
	}
	public String getProduct_status() {
		return product_status;
	}
	public void setProduct_status(String product_status) {
		this.product_status = product_status;
	}
	public String getProduct_date() {
		return product_date;
	}
	public void setProduct_date(String product_date) {
		this.product_date = product_date;
	}
	public String getProduct_category_name() {
		return product_category_name;
	}
	public void setProduct_category_name(String product_category_name) {
		this.product_category_name = product_category_name;
	}
	
}
