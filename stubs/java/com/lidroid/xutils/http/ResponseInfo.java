/*
 * Stand-in for xUtils 2's ResponseInfo (not served by a registry): what RequestCallBack.onSuccess
 * receives (the app reads none of it).
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
}
