package com.zenvitor.filestore;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.zenvitor.utils.BaseToll;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 公用小方法：提示、尺寸换算、时间格式化
 */
public class PubWay {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * dp 转 px，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		return (int) BaseToll.dp2pxReturnFloat(context, dpValue);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getPixels(Activity activity) {
		return BaseToll.GetPhonePX(activity).getSc_width();
	}

	/**
	 * 把10位秒级时间戳按 pattern 格式化，例如 "MM/dd HH:mm"
	 */
	public static String date(String seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
	}
}
