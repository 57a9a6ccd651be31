/*
 * Implements the login screen: the phone number and password are checked, saved locally, then
 * posted with a timestamp and signature to "user/login". On success the reply is stored in
 * Public.login_dto and the next screen is chosen from whether the account already has a child. If
 * the server has no child but one was loaded locally, Sendata_fr posts that child to "child/edit"
 * to bind it to the account. onResume refills both fields from the saved account each time the
 * screen returns.
 */
package com.example.appuninstalldemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.UIEditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	Button btn_login;
	Button btn_regist;
	Button btn_forget;
	/**
	 * R_btn and I_btn are parallel arrays: init looks up each id in R_btn and stores the view at
	 * the same index of I_btn, so the named Button fields stay null and only the array is used.
	 */
	int[] R_btn = { R.id.btn_login, R.id.btn_regist, R.id.btn_forget };
	Button[] I_btn = { btn_login, btn_regist, btn_forget };

	UIEditText name;
	UIEditText pass;
	/**
	 * Index 0 is the phone number and index 1 the password; the rest of the class reads the fields
	 * by these positions.
	 */
	int[] R_edit = { R.id.name, R.id.pass };
	UIEditText[] I_edit = { name, pass };

	RelativeLayout layout_back;

	Activity activity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		activity = this;
		setMenuText(true, "登录", false, null);
		MenuGone();

		layout_back = (RelativeLayout) findViewById(R.id.layout_back);

		BaseToll.SetBackgroundBest(activity, layout_back, R.drawable.login_back);
		for (int i = 0; i < R_btn.length; i++) {
			I_btn[i] = (Button) findViewById(R_btn[i]);
			// Each button routes to this activity's onClick, which dispatches on the view id.
			I_btn[i].setOnClickListener(this);
		}

		for (int i = 0; i < R_edit.length; i++) {
			I_edit[i] = (UIEditText) findViewById(R_edit[i]);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			// Checks run in order: both fields non-empty, then phone format, and only then are the
			// credentials saved and sent, so a malformed number is never stored.
			if (BaseToll.isNullOrEmpty(I_edit[0].getText().toString())
					|| BaseToll.isNullOrEmpty(I_edit[1].getText().toString())) {
				ShowToast("请输入用户名及密码");
			} else if (!BaseToll.isMobileNO(I_edit[0].getText().toString())) {
				ShowToast("手机号码格式不正确!");
			} else {
				BaseToll.SaveAccount(activity, I_edit[0].getText().toString(),
						I_edit[1].getText().toString());
				senddata();
			}
			break;
		case R.id.btn_regist:
			Bundle bundle = new Bundle();
			// "from" is false when registration is opened from login; the gift dialog in
			// MainActivity_Main passes true.
			bundle.putBoolean("from", false);
			BaseToll.GetIntent(activity, RegisterActivity.class, bundle, false);
			break;
		case R.id.btn_forget:
			ToIntent(Forget_FirstActivity.class, null, false);
			break;

		default:
			break;
		}
	}

	private void senddata() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		// The same timestamp string is used for the timestamp field and inside the signed text, so
		// it is read once.
		String time = BaseToll.MilliTime_Ten();

		list.add(new BasicNameValuePair("timestamp", time));
		list.add(new BasicNameValuePair("username", I_edit[0].getText()
				.toString()));
		list.add(new BasicNameValuePair("pass", I_edit[1].getText().toString()));

		// The signature is Sing_Md5 of timestamp, username and password joined with no separator,
		// e.g. T, U and P give Sing_Md5("TUP").
		list.add(new BasicNameValuePair("sign", BaseToll
				.Sing_Md5(time + I_edit[0].getText().toString()
						+ I_edit[1].getText().toString())));
		// The list returned by postresult replaces the one built here and is what LoadDialog
		// sends.
		list = HttpUtil.postresult(list);
		LoadDialog dialog = new LoadDialog(this, true, "user/login");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				System.out.println("--loginresult--" + result);
				// A null result is treated as a network failure.
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						Request_Login dto = GetGson().fromJson(json.toString(),
								Request_Login.class);

						if (BaseToll.CheckJson(dto.getErrcode())) {
							Public.login_dto = dto;
							Public.IsLogin = true;
							// A null child id means the server has no child for this account: a
							// locally loaded child is bound through Sendata_fr, otherwise the user
							// is sent to add one.
							if (dto.getData().getChild().getChild_id() == null) {
								if (Public.data_child == null) {
									ToIntent(AddBabyActivity.class, null, true);
								} else {
									Sendata_fr();
								}

							} else {
								Public.data_child = dto.getData().getChild();
								BaseToll.SavaLocalBaby(activity);
								// The raw response text is saved under "login_dto" only in this
								// branch.
								BaseToll.SavePreCount(activity, "login_dto",
										result);
								ToIntent(MainActivity_Main.class, null, true);
							}
							// Reached in both child branches, so this screen closes after any
							// successful login.
							finish();
						} else {
							ShowToast(dto.getErrmsg());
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

	private void Sendata_fr() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		String time_cur = BaseToll.MilliTime_Ten();

		list.add(new BasicNameValuePair("timestamp", time_cur));
		list.add(new BasicNameValuePair("child_name", Public.data_child
				.getChild_name()));
		list.add(new BasicNameValuePair("child_sex", Public.data_child
				.getChild_sex()));
		list.add(new BasicNameValuePair("child_birthday", Public.data_child
				.getChild_birthday()));
		list.add(new BasicNameValuePair("uid", Public.login_dto.getData()
				.getUid()));
		// child_id is sent empty and is not part of the signature, which covers timestamp, name,
		// sex, birthday, uid and role in that order.
		list.add(new BasicNameValuePair("child_id", ""));
		list.add(new BasicNameValuePair("relation", Public.data_child.getRole()));

		list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Public.data_child.getChild_name()
				+ Public.data_child.getChild_sex()
				+ Public.data_child.getChild_birthday()
				+ Public.login_dto.getData().getUid()
				+ Public.data_child.getRole())));
		list = HttpUtil.postresult(list);
		LoadDialog dialog = new LoadDialog(this, true, "child/edit");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				System.out.println("---" + result);
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						Request_Login dto = GetGson().fromJson(json.toString(),
								Request_Login.class);
						// On success both the child and the login data are replaced by the
						// server's reply and persisted before the toast.
						if (BaseToll.CheckJson(dto.getErrcode())) {

							Public.data_child = dto.getData().getChild();
							Public.login_dto = dto;
							BaseToll.SavaLocalBaby(activity);
							BaseToll.SaveMine(activity);
							ShowToast("绑定完成!");
						} else {
							ShowToast(dto.getErrmsg());
						}
					} catch (Exception e) {
						ShowToast("数据异常");
					}
				} else {
					ShowToast("请检查网络 ");
				}

			}
		}, list, null, null);
	}

	protected void onResume() {
		super.onResume();
		// GetAccount reloads Public.user_phone and Public.user_pass, which then overwrite the two
		// fields on every resume.
		BaseToll.GetAccount(activity);
		I_edit[0].setText(Public.user_phone + "");
		I_edit[1].setText(Public.user_pass + "");
	}
}
