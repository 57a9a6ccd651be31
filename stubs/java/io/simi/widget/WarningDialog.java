/*
 * Stand-in for the io.simi UI library's WarningDialog (not served by a registry): a plain alert
 * with the level's symbol, a title, a text and one button that closes it.
 */
package io.simi.widget;

import android.app.AlertDialog;
import android.content.Context;

import io.simi.norm.FONT_AWESOME;
import io.simi.norm.LEVEL;

public class WarningDialog {
	private final AlertDialog.Builder builder;

	public WarningDialog(Context context, LEVEL type, String titleText, String contentText, String buttonText) {
		FONT_AWESOME icon = type == LEVEL.VERBOSE ? FONT_AWESOME.FA_ELLIPSIS_H : type == LEVEL.INFO
				? FONT_AWESOME.FA_CHECK : type == LEVEL.WARNING ? FONT_AWESOME.FA_EXCLAMATION : FONT_AWESOME.FA_CLOSE;
		builder = new AlertDialog.Builder(context).setTitle(icon.symbol + " " + titleText)
				.setMessage(contentText).setPositiveButton(buttonText, null);
	}

	public void show() {
		builder.show();
	}
}
