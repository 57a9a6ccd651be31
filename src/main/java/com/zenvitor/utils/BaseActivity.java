/*
 * Base activity that places every subclass layout under a shared top menu bar and supplies
 * navigation, toast and Gson helpers. onCreate replaces the window's content root with a vertical
 * contentLayout holding the menu, then looks up the menu views; the overridden setContentView
 * methods add subclass layouts into contentLayout below it. The left menu button finishes the
 * activity unless a subclass swaps its listener. TalkingData tracking runs on resume and pause,
 * and onDestroy stores the logged-in user's points in preferences.
 */
package com.zenvitor.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.example.appuninstalldemo.R;
import com.google.gson.Gson;
import com.tendcloud.tenddata.TCAgent;

public class BaseActivity extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	public ImageButton menu_Lbtn, menu_Rbtn;
	public TextView menu_title;
	ViewGroup content;
	Boolean Show_top = true;
	LinearLayout include_menu_layout;
	public LinearLayout contentLayout;

	// ---------必须把返回等等都放在父类 判断是否要隐藏--------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initContentView must run before initTitleBar, since the title views live in the menu it
		// inflates; subclasses must call super.onCreate before setContentView so contentLayout
		// exists.
		initContentView();
		MyApplication.getInstance().addActivity(this);
		initTitleBar();

		TCAgent.LOG_ON = true;// 开启调试 方便排错
		TCAgent.init(this);
		TCAgent.setReportUncaughtExceptions(true);

	}
	public void initContentView() {
		// The no-title feature has to be requested before any content is added, so this comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		content = (ViewGroup) findViewById(android.R.id.content);
		// Clearing the root leaves contentLayout as its only child.
		content.removeAllViews();
		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		content.addView(contentLayout);
		// Taps on the root reach onClick, which hides the keyboard.
		content.setOnClickListener(this);

		LayoutInflater.from(this).inflate(R.layout.acitvity_include_topmenu,
				contentLayout, true);
		include_menu_layout = (LinearLayout) content
				.findViewById(R.id.include_menu_layout);
	}

	public Gson GetGson() {
		// Each call makes a new Gson instance.
		return new Gson();
	}
	public void initTitleBar() {
		menu_title = (TextView) findViewById(R.id.menu_title);
		menu_Lbtn = (ImageButton) findViewById(R.id.menu_Lbtn);
		menu_Rbtn = (ImageButton) findViewById(R.id.menu_Rbtn);
		menu_Lbtn.setOnClickListener(this);
	}

	public void ShowToast(String text) {
		BaseToll.showToast(this, text);
	}

	public void WriteTitle(String text) {
		menu_title.setText(text);
	}

	public void ToIntent(Class<?> content, Bundle bun, Boolean finish) {
		BaseToll.GetIntent(this, content, bun, finish);
	}

	public void MenuGone() {
		include_menu_layout.setVisibility(View.GONE);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflating with attachToRoot true appends; calling this twice stacks both layouts under
		// the menu instead of replacing the first.
		LayoutInflater.from(this).inflate(layoutResID, contentLayout, true);
	}

	@Override
	public void setContentView(View view) {
		contentLayout.addView(view);
	}

	public void SetLeftImage(int R_sid) {
		menu_Lbtn.setImageDrawable(getResources().getDrawable(R_sid));
	}

	public void ToIntentForResult(Class<?> content, int code) {
		Intent intent = new Intent(this, content);
		startActivityForResult(intent, code);
	}

	public Activity GetContext() {
		return this;
	}

	public void SetLeftOnclic(android.view.View.OnClickListener listen) {
		menu_Lbtn.setOnClickListener(listen);
	}

	public void SetLeftNormal() {
		// Restores the default finish-on-tap behavior after SetLeftOnclic.
		menu_Lbtn.setOnClickListener(this);
	}

	public ImageButton GetLeftButton() {
		return menu_Lbtn;
	}

	public void setMenuText(Boolean showL, String title, Boolean showR,
			String Rbtn) {
		menu_title.setText(title);
		if (showL) {
			menu_Lbtn.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout.
			menu_Lbtn.setVisibility(View.INVISIBLE);
		}

		if (showR) {
			menu_Rbtn.setVisibility(View.VISIBLE);
			menu_Rbtn.setImageResource(R.drawable.diary_item);
		} else {
			menu_Rbtn.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("jhjhihiiiiiiiiiiiiiiil");
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		if (v == menu_Lbtn) {
			finish();
		}
		// Runs for every click routed here, including the left button just before the activity
		// finishes.
		BaseToll.hideInput(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		preferences = getSharedPreferences("point", Activity.MODE_PRIVATE);
		editor = preferences.edit();
		// If there is no login data the call chain throws and the exception is swallowed, so
		// nothing is written.
		try {
			editor.putString("point", Public.login_dto.getData().getPoints());
			editor.commit();
			System.out.println(Public.login_dto.getData().getPoints()
					+ "--------");
		} catch (Exception e) {
		}

	}
}
