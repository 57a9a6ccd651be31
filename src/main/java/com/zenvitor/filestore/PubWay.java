/*
 * Static helpers that keep no state of their own. The size helpers use the display density of the
 * context or activity they are given.
 */
package com.zenvitor.filestore;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
		// The float from BaseToll is cut toward zero by the int cast.
		return (int) BaseToll.dp2pxReturnFloat(context, dpValue);
	}

	/**
	 * 屏幕宽度（px）
	 */
	public static int getPixels(Activity activity) {
		return BaseToll.GetPhonePX(activity).getSc_width();
	}

	/**
	 * 翻页的小圆点：在 group 里依次加 count 个边长8dp、左右各空4dp 的圆点，并返回它们
	 */
	public static ImageView[] addPoints(Context context, LinearLayout group, int count) {
		// The size is truncated to whole pixels. At density 2.0 it gives 16 px dots and 8 px
		// margins on each side, which is 4 dp each.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		ImageView[] points = new ImageView[count];
		for (int i = 0; i < count; i++) {
			points[i] = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			group.addView(points[i], params);
		}
		return points;
	}

	/**
	 * 把10位秒级时间戳按 pattern 格式化，例如 "MM/dd HH:mm"
	 */
	public static String date(String seconds, String pattern) {
		// The value must be whole seconds as decimal text, or parseLong throws
		// NumberFormatException. For example, "60" becomes 60000 ms. Formatting uses the default
		// locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(seconds) * 1000L));
	}
}
