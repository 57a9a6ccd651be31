/*
 * Stand-in for the io.simi UI library's Unit (not served by a registry): dp to pixels and fresh
 * view ids.
 */
package io.simi.utils;

import android.content.Context;
import android.view.View;

public class Unit {

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int generateViewId() {
		return View.generateViewId();
	}
}
