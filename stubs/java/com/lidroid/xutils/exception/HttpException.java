/*
 * Stand-in for xUtils 2's HttpException (not served by a registry): the failure HttpUtils passes to
 * RequestCallBack.onFailure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
