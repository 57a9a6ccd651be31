/*
 * Shows a static help screen by inflating its layout and passing the title text to the base
 * class's setMenuText.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;

import com.zenvitor.utils.BaseActivity;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		setMenuText(true, "帮助", false, null);
	}

}
