/*
 * Holds one static signing method whose result ignores both of its arguments.
 */
package com.zenvitor.filestore;

/**
 * 支付宝订单签名。本程序里没有商户私钥（调用处传的是占位文字），所以这里不做任何加密，
 * 返回空字符串：订单串里的 sign 为空，真正的支付宝会拒绝这样的订单。
 */
public class SignUtils {

	public static String sign(String content, String privateKey) {
		return "";
	}
}
