/*
 * Stand-in for the io.simi UI library's FontAwesome (not served by a registry): shows an icon as
 * its plain text symbol, since no icon font ships.
 */
package io.simi.utils;

import android.content.Context;
import android.widget.TextView;

import io.simi.norm.FONT_AWESOME;

public class FontAwesome {
	private static final FontAwesome INSTANCE = new FontAwesome();

	public static FontAwesome getInstance(Context context) {
		return INSTANCE;
	}

	public void setText(TextView textView, FONT_AWESOME icon) {
		textView.setText(icon.symbol);
	}
}
