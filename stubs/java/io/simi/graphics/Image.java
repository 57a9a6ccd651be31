/*
 * Stand-in for the io.simi UI library's Image (not served by a registry): a filled shape of one
 * colour with rounded corners. A colour given as 0xRRGGBB (alpha 0) is drawn opaque.
 */
package io.simi.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class Image {

	public static Drawable createDrawable(int color, int radius) {
		if ((color >>> 24) == 0) {
			color |= 0xFF000000;
		}
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		drawable.setCornerRadius(radius);
		return drawable;
	}
}
