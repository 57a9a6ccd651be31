/*
 * A menu screen with two text views. One opens CalendarAty and the other opens GrowBookAty, each
 * through BaseActivity's ToIntent with no bundle of extras.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.view.View;

import com.zenvitor.utils.BaseActivity;

public class ToCanlendarOrGrowBook extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to_canlendarorgrowbook);
		setMenuText(true, "成长书&台历", false, null);
		init();
	}

	private void init() {
		findViewById(R.id.to_canlender_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToIntent(CalendarAty.class, null, false);
			}
		});
		findViewById(R.id.to_growbook_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToIntent(GrowBookAty.class, null, false);
			}
		});
	}

}
