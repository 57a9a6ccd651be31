package com.zenvitor.weight;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The date picker of the time-select screens: Square's TimesSquare CalendarPickerView (init,
 * SelectionMode, FluentInitializer, getSelectedDate(s), fix/unfixDialogDimens are inherited).
 */
public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

	public CalendarPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
