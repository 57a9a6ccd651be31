/*
 * Reads the device's last known position without waiting for a new fix, and broadcasts it as text.
 * One call always sends exactly one broadcast, even when no position is known.
 */
package com.zenvitor.filestore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * 取当前位置并以广播 "address"（附加字段 "address"）告诉界面。
 * 这里不做地址解析（没有 Geocoder）：用 LocationManager 最后一次已知的位置，
 * 地址文字为 "纬度,经度"；没有已知位置时为空字符串。
 */
public class Location {
	private Activity activity;

	public Location(Activity activity) {
		this.activity = activity;
	}

	public void getAddress() {
		LocationManager manager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		android.location.Location last = manager
				.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		// GPS is asked first. The network provider is used only when GPS has no stored position.
		if (last == null) {
			last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		String address = "";
		if (last != null) {
			// Doubles are turned into text at their full precision. For example, 31.2 and 121.5
			// give "31.2,121.5".
			address = last.getLatitude() + "," + last.getLongitude();
		}
		Intent intent = new Intent("address");
		intent.putExtra("address", address);
		activity.sendBroadcast(intent);
	}
}
