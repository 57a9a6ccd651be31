/*
 * Registers a new account by phone number in three server round trips, all started from onClick.
 * Tapping the code button checks the phone format and calls CheckUser against "user/exist". Only
 * when that reply carries the expected errcode does GetCode ask "service/sendsms" for a code, keep
 * the reply in dto_sms and start the button timer. Submitting compares the typed code with
 * dto_sms, posts to "user/register", keeps the returned login data in Public, and opens
 * MainActivity_Main or AddBabyActivity depending on whether a child id came back. A submit before
 * any SMS reply has been parsed always fails, because dto_sms is still null.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.zenvitor.Dto.BaseRequestHeader;
import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.Dto.Request_SendSms;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BtnTimeCountTool;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.UIEditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {
	Button Register_submit, regist_getcode;
	UIEditText Regist_Tel, Regist_scode, Regist_pass;

	/**
	 * Holds the last parsed SMS reply. It is null until GetCode parses one, and each later parsed
	 * reply replaces it, so only the newest code is accepted on submit.
	 */
	Request_SendSms dto_sms = null;
	BtnTimeCountTool time;
	Activity activity;
	/**
	 * CheckUser goes on to GetCode only when the errcode equals this value; any other errcode
	 * shows the server's errmsg instead.
	 */
	String code_check = "202";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		activity = this;
		init();
	}

	private void init() {
		setMenuText(true, "注册", false, null);

		Register_submit = (Button) findViewById(R.id.Register_submit);
		regist_getcode = (Button) findViewById(R.id.regist_getcode);
		Regist_scode = (UIEditText) findViewById(R.id.Regist_scode);

		Regist_Tel = (UIEditText) findViewById(R.id.Regist_Tel);
		Regist_pass = (UIEditText) findViewById(R.id.Regist_pass);

		Register_submit.setOnClickListener(this);
		regist_getcode.setOnClickListener(this);

		// The arguments are 1000*120 = 120000 ms and 1000 ms. The timer is started only from
		// GetCode's success path, not here.
		time = new BtnTimeCountTool(1000 * 120, 1000, regist_getcode, this);

		// ShowGiftActivity builds a Bundle holding from=true when it opens this screen; then the
		// left menu action goes to MainActivity_Main. getExtras() is used without a null check, so
		// this screen expects to be started with extras.
		boolean flag = this.getIntent().getExtras().getBoolean("from", false);
		if (flag == true) {
			SetLeftOnclic(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					BaseToll.GetIntent(RegisterActivity.this, MainActivity_Main.class, null, false);

				}
			});

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == Register_submit) {

			// Checks run in this order: phone format, SMS code match, then empty fields. The first
			// failure shows a toast and returns before any request is made.
			String code = Regist_scode.getText().toString();

			if (!BaseToll.isMobileNO(Regist_Tel.getText().toString())) {
				BaseToll.showToast(activity, "手机号码格式不正确!");
				return;
			}

			if (dto_sms == null
					|| !dto_sms.getData().getCode()
							.equals(Regist_scode.getText().toString())) {
				ShowToast("验证码错误");
				return;
			}

			if ("".equals(code) || "".equals(Regist_Tel.getText().toString())
					|| "".equals(Regist_pass.getText().toString())) {

				BaseToll.showToast(activity, "请填写完成！");
				return;
			}

			// The first list assigned to value is discarded: value is replaced by
			// HttpUtil.postresult's result, which is what LoadDialog receives.
			ArrayList<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
			ArrayList<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
			String time = BaseToll.MilliTime_Ten();
			mList.add(new BasicNameValuePair("timestamp", time));
			mList.add(new BasicNameValuePair("username", Regist_Tel.getText()
					.toString()));

			mList.add(new BasicNameValuePair("pass", Regist_pass.getText()
					.toString()));
			mList.add(new BasicNameValuePair("code", code));

			// The sign is Sing_Md5 over timestamp + phone + password, in that order; the SMS code
			// is sent but is not part of the sign.
			mList.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time
					+ Regist_Tel.getText().toString()
					+ Regist_pass.getText().toString())));

			value = HttpUtil.postresult(mList);

			LoadDialog loadDialog = new LoadDialog(this, true, "user/register");
			loadDialog.execute(new LoadDialog.CallBack() {

				@Override
				public void getResult(String jsonString) {
					if (jsonString != null) {
						try {
							JSONObject json = new JSONObject(jsonString);
							// 转化为Dto
							final Request_Login dto = GetGson().fromJson(
									json.toString(), Request_Login.class);

							// On success the reply becomes Public.login_dto and IsLogin is set, so
							// the user is logged in right after registering. If getData() or
							// getChild() returns null, the NullPointerException is caught below
							// and shown as the data-error toast.
							if (BaseToll.CheckJson(dto.getErrcode())) {
								ShowToast(dto.getErrmsg());
								Public.login_dto = dto;
								Public.IsLogin = true;
								// 判断服务器返回的用户是否有子女数据
								if (!"".equals(Public.login_dto.getData()
										.getChild().getChild_id())
										&& (Public.login_dto.getData()
												.getChild().getChild_id()) != null) {
									Public.data_child = dto.getData()
											.getChild();
									// 本地保存信息
									BaseToll.SavaLocalBaby(activity);
									// 保存数据 原始数据
									BaseToll.SavePreCount(activity,
											"login_dto",
											jsonString);
									// 界面跳转
									ToIntent(MainActivity_Main.class, null,
											true);

								} else {

									ToIntent(AddBabyActivity.class, null, true);

								}

								// Runs after either navigation, so the register screen is removed
								// from the back stack.
								finish();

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
			}, value, null, null);
		}
		if (v == regist_getcode) {
			if (!BaseToll.isMobileNO(Regist_Tel.getText().toString())) {
				ShowToast("手机号码格式不正确!");
				return;
			} else {
				CheckUser();
			}

		}

	}

	// 获得注册验证码
	private void GetCode() {
		// Asks for an SMS code of type "register". The sign covers timestamp + "register" + phone,
		// while msg and uid are sent empty.
		ArrayList<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		// This local String named time hides the timer field, so the callback has to reach the
		// timer through RegisterActivity.this.time.
		String time = BaseToll.MilliTime_Ten();
		mList.add(new BasicNameValuePair("timestamp", time));
		mList.add(new BasicNameValuePair("type", "register"));
		mList.add(new BasicNameValuePair("mobile", Regist_Tel.getText()
				.toString()));
		mList.add(new BasicNameValuePair("msg", ""));
		mList.add(new BasicNameValuePair("uid", ""));
		mList.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time
				+ "register" + Regist_Tel.getText().toString())));
		value = HttpUtil.postresult(mList);

		LoadDialog loadDialog_sms = new LoadDialog(this, true,
				"service/sendsms");
		loadDialog_sms.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String jsonString) {
				if (jsonString != null) {
					Log.i("====验证码接口结果====", jsonString + "");
					try {
						JSONObject json = new JSONObject(jsonString);
						// 转化为Dto
						dto_sms = GetGson().fromJson(json.toString(),
								Request_SendSms.class);

						// On success the timer starts; on a server error the errmsg is shown. Both
						// paths return, so the network toast below is reached only for a null
						// reply or a parse exception.
						if (BaseToll.CheckJson(dto_sms.getErrcode())) {
							RegisterActivity.this.time.start();
						} else {
							ShowToast(dto_sms.getErrmsg());
						}
						return;
					} catch (Exception e) {
					}

				}
				ShowToast("请检查网络 ");
			}
		}, value, null, null);

	}

	private void CheckUser() {

		// Sends the phone number to "user/exist", with a sign over timestamp + phone. Only a reply
		// whose errcode equals code_check leads on to GetCode.
		ArrayList<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		String time = BaseToll.MilliTime_Ten();
		mList.add(new BasicNameValuePair("timestamp", time));
		mList.add(new BasicNameValuePair("username", Regist_Tel.getText()
				.toString()));
		mList.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time
				+ Regist_Tel.getText().toString())));
		value = HttpUtil.postresult(mList);

		LoadDialog loadDialog = new LoadDialog(this, true,
				"user/exist");
		loadDialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String jsonString) {
				if (jsonString != null) {
					Log.i("====检测账号接口结果====", jsonString + "");
					try {
						JSONObject json = new JSONObject(jsonString);
						// 转化为Dto
						BaseRequestHeader dto = GetGson().fromJson(
								json.toString(), BaseRequestHeader.class);

						if (dto.getErrcode().equals(code_check)
								|| dto.getErrcode() == code_check) {
							GetCode();
						} else {
							ShowToast(dto.getErrmsg());
						}
						// As in GetCode's callback, a null reply or a parse exception falls
						// through to the network toast.
						return;
					} catch (Exception e) {
					}

				}
				ShowToast("请检查网络 ");
			}
		}, value, null, null);

	}

}
