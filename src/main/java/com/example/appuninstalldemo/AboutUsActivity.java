/*
 * Shows a static about-us screen by inflating its layout and passing the title text to the base
 * class's setMenuText.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;

import com.zenvitor.utils.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		setMenuText(true, "关于我们", false, null);
	}

}
