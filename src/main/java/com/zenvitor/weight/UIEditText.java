package com.zenvitor.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text field (login, register, password screens); read and filled with getText/setText.
 */
public class UIEditText extends EditText {

	public UIEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
