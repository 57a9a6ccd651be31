/*
 * Stand-in for the io.simi UI library's Image (not served by a registry): a filled shape of one
 * colour (ARGB, as given) with rounded corners.
 */
package io.simi.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Image {

	public static Drawable createDrawable(int color, int radius) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}
}
