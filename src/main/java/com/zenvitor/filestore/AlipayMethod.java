package com.zenvitor.filestore;

/**
 * 拼支付宝（mobile.securitypay.pay）的订单信息串；调用处再加上 sign 和 sign_type。
 */
public class AlipayMethod {
	/**
	 * 商户的合作者身份和收款账号：本程序里没有，保留占位文字
	 */
	private static final String PARTNER = "YOUR_PARTNER";
	private static final String SELLER = "YOUR_SELLER";

	/**
	 * @param outTradeNo 商户订单号（order_pay_id）
	 * @param subject 商品名称
	 * @param body 商品描述
	 * @param price 金额（元）
	 * @param notifyUrl 服务器异步通知地址
	 */
	public static String getOrderInfo(String outTradeNo, String subject, String body, String price,
			String notifyUrl) {
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		return orderInfo;
	}
}
