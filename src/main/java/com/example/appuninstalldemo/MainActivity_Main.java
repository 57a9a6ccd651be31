/*
 * Hosts the main tabbed screen: five image buttons switch between five fragments in one container,
 * creating each fragment on first use and afterwards only hiding and showing them. The button
 * index is shared by list_button, list_fragment, SetColor and curnumn, so all four must keep the
 * same order. On start it selects tab 1, loads the saved account and re-logs in silently to
 * refresh Public.login_dto. It also handles the double back press exit and results from child and
 * photo screens.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.fragment.FirstFragment;
import com.zenvitor.fragment.FiveFrament;
import com.zenvitor.fragment.FourFragment;
import com.zenvitor.fragment.SecondFragment;
import com.zenvitor.fragment.ThirdFragment;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.utils.MyApplication;
import com.zenvitor.weight.Dialog_Image;
import com.zenvitor.weight.LoadDialog;

import io.simi.listener.OnDismissListener;
import io.simi.norm.LEVEL;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MainActivity_Main extends BaseActivity {

	FirstFragment first_fragment;
	SecondFragment second_fragment;
	ThirdFragment third_fragment;
	FourFragment four_fragment;
	FiveFrament five_fragment;
	/**
	 * Built from null fields, so every slot starts null and is filled in onClick. Index 3 holds
	 * FiveFrament for my_gift and index 4 FourFragment for my_rb, following button order rather
	 * than class names.
	 */
	Fragment[] list_fragment = new Fragment[] { first_fragment,
			second_fragment, third_fragment, five_fragment, four_fragment };

	ImageButton buy_rb;
	ImageButton sell_rb;
	ImageButton tool_rb;
	ImageButton my_gift;
	ImageButton my_rb;
	ImageButton[] list_button = { buy_rb, sell_rb, tool_rb, my_gift, my_rb };
	/**
	 * This order sets the index used for a tab in every parallel array and in curnumn.
	 */
	int[] button_id = { R.id.buy_rb, R.id.sell_rb, R.id.tool_rb, R.id.my_gift,
			R.id.my_rb };

	FragmentManager fragmentManager;
	FragmentTransaction transaction;

	Activity activity;
	/**
	 * Starts at 5 + 1 = 6, which matches no tab index, so the first click on any tab passes the
	 * repeat check.
	 */
	int curnumn = button_id.length + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		activity = this;
		init();
		// Must follow init, which fills list_button; the simulated click opens tab 1 as the
		// starting tab.
		list_button[1].performClick();
		BaseToll.GetAccount(activity);
		// Uses the credentials GetAccount has just loaded into Public.
		senddata();
	}

	private void init() {
		fragmentManager = getSupportFragmentManager();
		for (int i = 0; i < list_button.length; i++) {
			list_button[i] = (ImageButton) findViewById(button_id[i]);
			list_button[i].setOnClickListener(this);
		}
		BaseToll.SaveAccountNum(this);
		// Tab 0 cannot be tapped, though its branch in onClick is kept.
		list_button[0].setClickable(false);
	}

	private void ClearColr() {
		Drawable normal_color = BaseToll.GetDrawble(R.drawable.orange, this);
		for (int i = 0; i < list_button.length; i++) {
			list_button[i].setBackgroundDrawable(normal_color);
		}
	}

	/**
	 * ClearColr resets all five buttons first, so only the chosen index ends up highlighted.
	 */
	private void SetColor(int button_index) {
		Drawable pressd_color = BaseToll.GetDrawble(R.drawable.orange_select,
				this);
		ClearColr();
		list_button[button_index].setBackgroundDrawable(pressd_color);
	}

	private void hideFragments(FragmentTransaction transaction) {
		// Only fragments already created are hidden; null slots are skipped.
		for (int i = 0; i < list_fragment.length; i++) {
			if (list_fragment[i] != null) {
				transaction.hide(list_fragment[i]);
			}
		}
	}

	private void ClearAll() {
		ClearColr();
		// ClearAll stores a new transaction in the field; each tab branch then adds or shows its
		// fragment and commits it.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		SetLeftNormal();
		switch (v.getId()) {
		case R.id.buy_rb:
			// The button tag is compared as text with curnumn, so each tag must hold its index,
			// e.g. tag "1" while curnumn is 1 makes a repeat tap do nothing.
			if (!(v.getTag().equals(curnumn + ""))) {
				ClearAll();
				SetColor(0);
				if (list_fragment[0] == null) {
					list_fragment[0] = new FirstFragment();
					transaction.add(R.id.content_fragment, list_fragment[0]);
				} else {
					transaction.show(list_fragment[0]);
				}
				transaction.commit();
				curnumn = 0;
			}
			break;
		case R.id.sell_rb:
			if (!(v.getTag().equals(curnumn + ""))) {
				SetLeftImage(R.drawable.icon_menu);
				ClearAll();
				SetColor(1);
				setMenuText(true, "贝梦宝", false, null);
				if (list_fragment[1] == null) {
					list_fragment[1] = new SecondFragment();
					transaction.add(R.id.content_fragment, list_fragment[1]);
				} else {
					transaction.show(list_fragment[1]);
				}
				transaction.commit();
				curnumn = 1;
			}
			break;
		case R.id.tool_rb:
			// Here the left image is set before the repeat check, so it changes even when this tab
			// is already selected.
			SetLeftImage(R.drawable.icon_back_default);
			if (!(v.getTag().equals(curnumn + ""))) {
				ClearAll();
				SetColor(2);
				setMenuText(false, "育儿知识", false, "搜索");
				if (list_fragment[2] == null) {
					list_fragment[2] = new ThirdFragment();
					transaction.add(R.id.content_fragment, list_fragment[2]);
				} else {
					transaction.show(list_fragment[2]);
				}
				transaction.commit();
				curnumn = 2;
			}
			break;
		case R.id.my_gift:
			if (!(v.getTag().equals(curnumn + ""))) {
				SetLeftImage(R.drawable.icon_back_default);
				ClearAll();
				SetColor(3);
				setMenuText(false, "礼品屋", false, "搜索");
				if (list_fragment[3] == null) {
					list_fragment[3] = new FiveFrament();
					transaction.add(R.id.content_fragment, list_fragment[3]);
				} else {
					transaction.show(list_fragment[3]);
				}
				transaction.commit();
				curnumn = 3;
			}
			break;
		case R.id.my_rb:
			if (!(v.getTag().equals(curnumn + ""))) {
				// Without a login this opens LoginActivity and leaves colours, fragments and
				// curnumn unchanged; the break leaves the switch.
				if (!Public.IsLogin) {
					ShowToast("请登录!");
					BaseToll.GetIntent(activity, LoginActivity.class, null, false);
					break;
				}
				SetLeftImage(R.drawable.icon_back_default);
				ClearAll();
				SetColor(4);
				setMenuText(false, "个人中心", false, "搜索");
				if (list_fragment[4] == null) {
					list_fragment[4] = new FourFragment();
					transaction.add(R.id.content_fragment, list_fragment[4]);
				} else {
					transaction.show(list_fragment[4]);
				}
				transaction.commit();
				curnumn = 4;
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitBy2Click();
		}
		return false;

	}

	/**
	 * Static, so the flag is shared by every instance of this activity.
	 */
	private static Boolean isExit = false;

	private void exitBy2Click() {
		// The first back press sets the flag and shows a toast, and a timer clears it after 1000
		// ms; a second press within that second calls MyApplication exit.
		if (!isExit) {
			isExit = true;
			ShowToast("再按一次退出程序");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false;
					tExit.cancel();
				}
			}, 1000);
		} else {
			MyApplication.getInstance().exit();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The two result-code checks are separate, so neither one excludes the other.
		if (resultCode == Public.Add_baby_code) {
			SecondFragment.SetBabyName();
		}
		if (resultCode == RESULT_OK) {

			System.out.println(requestCode);

			// Errors are swallowed so that missing login data does not stop the photo handling
			// below.
			try {
				Public.login_dto.getData().getChild()
						.setChild_image(Public.main_fragment.url);
			} catch (Exception e) {
			}
			// Request 100 takes the bitmap in the "data" extra and shows it in SecondFragment's
			// round image.
			if (requestCode == 100) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");
					SecondFragment.round_image_icon.setImageBitmap(photo);
				}
			}

		}

	}

	private void showDialog() {
		OnDismissListener dismissListener = new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissing through the main listener opens registration with "from" set to true
				// and closes this screen; the close listener does nothing.
				Bundle bundle = new Bundle();
				bundle.putBoolean("from", true);

				ToIntent(RegisterActivity.class, bundle, false);
				finish();
			}
		};
		OnDismissListener dismissCloseListener = new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		};
		Dialog_Image dialog = new Dialog_Image(activity, LEVEL.ERROR, "神秘礼物",
				"恭喜，您已获得一份神秘礼物，注册领取。", "立即注册");

		dialog.SetImage(BaseToll.GetDrawble(R.drawable.icon_gift, activity),
				dismissListener, dismissCloseListener);
		dialog.show();

	}

	private void senddata() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		String time = BaseToll.MilliTime_Ten();

		list.add(new BasicNameValuePair("timestamp", time));
		list.add(new BasicNameValuePair("username", Public.user_phone));
		list.add(new BasicNameValuePair("pass", Public.user_pass));

		list.add(new BasicNameValuePair("sign", BaseToll
				.Sing_Md5(time + Public.user_phone + Public.user_pass)));
		list = HttpUtil.postresult(list);
		LoadDialog dialog = new LoadDialog(this, true, "user/login");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						Request_Login dto = GetGson().fromJson(json.toString(),
								Request_Login.class);

						// Only a success updates login_dto; an error code is ignored without a
						// message, unlike in LoginActivity.
						if (BaseToll.CheckJson(dto.getErrcode())) {
							Public.login_dto = dto;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ShowToast("请检查网络 ");
				}
			}

		}, list, null, null);
	}
}
