/*
 * Lets the user enter a child: name, a birthday or due date, sex, and the user's relation to the
 * child, with sex and relation each picked from a row of three buttons. On submit the date text
 * becomes a ten-digit seconds string; a logged-in user posts the child to child/edit with Sendata,
 * while a guest keeps it locally through SaveLocalChild and moves on to ShowGiftActivity. When a
 * logged-in user opens the screen while a child is stored in Public.data_child, CheckLogin uploads
 * that child with Sendata_fr. Both upload callbacks replace Public.login_dto and Public.data_child
 * with the server reply, save them, and continue through SaveLocalChild.
 */
package com.example.appuninstalldemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Login;
import com.zenvitor.Dto_data.Data_Login_Child;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * DatePicker.setMinDate and getDatePicker, used below, need API level 11, so the NewApi lint check
 * is suppressed.
 */
@SuppressLint("NewApi")
public class AddBabyActivity extends BaseActivity {
	Button btn_submit;
	TextView btn_login, text_time;
	EditText name;
	Calendar calendar;

	/** 性别 **/
	Button sex_none, sex_boy, sex_girl;
	/**
	 * Sex code 1, 2 or 0 for the first, second and third button; code 0 also limits the date
	 * picker to dates from the screen's creation onward.
	 */
	int sex = 1;// 性别

	/**
	 * init fills each slot B_sex[i] with the Button found under R_sex[i], so the id array and the
	 * button array share indexes.
	 */
	int[] R_sex = { R.id.sex_none, R.id.sex_boy, R.id.sex_girl };
	Button[] B_sex = { sex_none, sex_boy, sex_girl };

	/** 生日 **/
	String time_mini;

	/** 类型 **/
	Button relation_none, relation_dad, relation_mom;
	/**
	 * Relation order is mom, dad, none, and that index (0, 1 or 2) is what gets posted as
	 * relation.
	 */
	int[] R_rela = { R.id.relation_mom, R.id.relation_dad, R.id.relation_none };
	Button[] B_rela = { relation_mom, relation_dad, relation_none };

	/**
	 * Both selected indexes start at length + 1, which is 4 and matches no button, so the first
	 * SetSexBtn and SetRelaBtn calls from init always paint. After that they hold 0 to 2 and are
	 * sent as child_sex and relation.
	 */
	int num_select_sex = R_sex.length + 1;
	int num_select_rela = R_rela.length + 1;
	/**
	 * Matched against the result code, not the request code, in onActivityResult.
	 */
	public static int send_code = 10000;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		calendar = Calendar.getInstance();
		setContentView(R.layout.activity_addbaby);
		init();
		CheckLogin();
	}

	private void init() {
		setMenuText(false, "添加孩子", false, null);
		activity = GetContext();
		text_time = (TextView) findViewById(R.id.text_time);
		name = (EditText) findViewById(R.id.name);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_login = (TextView) findViewById(R.id.btn_login);
		btn_login.setText(Html.fromHtml("<u>已有帐号，登录</u>"));
		// One loop fills both rows because both id arrays have three entries.
		for (int i = 0; i < R_sex.length; i++) {
			B_sex[i] = (Button) findViewById(R_sex[i]);
			B_sex[i].setOnClickListener(this);
			B_rela[i] = (Button) findViewById(R_rela[i]);
			B_rela[i].setOnClickListener(this);
		}

		text_time.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		btn_login.setOnClickListener(this);

		// Clicking the first button of each row through onClick sets the defaults: sex code 1 at
		// index 0, relation index 0.
		B_sex[0].performClick();
		B_rela[0].performClick();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.sex_none:
			sex = 1;
			SetSexBtn(0);
			break;
		case R.id.sex_boy:
			sex = 2;
			SetSexBtn(1);
			break;
		case R.id.sex_girl:
			sex = 0;
			SetSexBtn(2);

			break;
		case R.id.text_time:

			DatePickerDialog d = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {

							// Month is zero-based, so one is added and padded to two digits, while
							// the day is left unpadded; month index 2 and day 5 give a text ending
							// -03-5, which getTimeDate still parses.
							text_time.setText(new StringBuilder().append(year)
									.append("-")
									.append((monthOfYear + 1) > 9 ? (monthOfYear + 1)
											: ("0" + (monthOfYear + 1)))
									.append("-").append(dayOfMonth));

						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));

			// For the third sex button the date is a due date, so days before the screen was
			// created cannot be picked.
			if (sex == 0)
				d.getDatePicker().setMinDate(calendar.getTimeInMillis());
			d.show();

			break;
		case R.id.relation_mom:
			SetRelaBtn(0);
			break;
		case R.id.relation_dad:
			SetRelaBtn(1);
			break;
		case R.id.relation_none:
			SetRelaBtn(2);
			break;
		case R.id.btn_submit:
			Boolean babyInfoComplete = true;
			Data_Login_Child dto = new Data_Login_Child();

			// 宝宝生日
			time_mini = getTimeDate(text_time.getText().toString().trim());
			// Empty or unparsable text returns null, which ends the submit before the name is
			// checked.
			if (time_mini == null) {
				babyInfoNotComplete();
				babyInfoComplete = false;
				break;
			} else {
				dto.setChild_birthday(time_mini);
			}

			// 宝宝姓名
			if (name.getText().toString().trim().length() == 0) {
				babyInfoNotComplete();
				babyInfoComplete = false;
				break;
			} else {
				dto.setChild_name(name.getText().toString());
			}

			// 宝宝性别 and 与宝宝关系
			dto.setChild_sex(num_select_sex + "");
			dto.setRole(num_select_rela + "");
			
			if (Public.IsLogin && babyInfoComplete) {
				Sendata();
			} else {
				if (babyInfoComplete != false) {
					ShowToast("本地宝宝添加完成!");
					SaveLocalChild(dto);
				}

			}
			break;
		case R.id.btn_login:
			ToIntent(LoginActivity.class, null, false);
			finish();
			break;
		}
	}

	private void babyInfoNotComplete() {
		ShowToast("请填写完整信息!");
	}

	/**
	 * Stores the child in Public.data_child and persists it through BaseToll.SavaLocalBaby; a
	 * logged-in user then goes to MainActivity_Main, and a guest goes to ShowGiftActivity with the
	 * date in seconds and the raw name.
	 */
	private void SaveLocalChild(Data_Login_Child dto) {
		
		Public.data_child = dto;
		BaseToll.SavaLocalBaby(activity);
		System.out.println("--islogin--" + Public.IsLogin);
		if (Public.IsLogin)
			ToIntent(MainActivity_Main.class, null, true);
		else {
			Bundle bundle=new Bundle();
			bundle.putString("date", getTimetwo(text_time.getText().toString()));
			bundle.putString("name", name.getText().toString());
			ToIntent(ShowGiftActivity.class, bundle, false);
		}
	}
	
	/**
	 * Same conversion as getTimeDate; SaveLocalChild uses it to pass the date to ShowGiftActivity.
	 */
	public static String getTimetwo(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}

	/**
	 * Hides the login link for a logged-in user and, if a child was stored while logged out,
	 * uploads it at once.
	 */
	private void CheckLogin() {

		if (Public.IsLogin) {
			btn_login.setVisibility(View.GONE);
			if (Public.data_child != null) {
				Sendata_fr();
				ShowToast("本地宝宝上传中同步中...");
			}

		} else {
			btn_login.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns false for every key without calling the superclass, so Activity's own key handling,
	 * back included, does not run on this screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	private void SetSexBtnClear() {
		for (int i = 0; i < B_sex.length; i++) {
			B_sex[i].setBackgroundDrawable(BaseToll.GetDrawble(
					R.drawable.cor_background, this));
			B_sex[i].setTextColor(BaseToll.GetColor(R.color.gray, this));
		}
	}

	private void SetRelaBtnClear() {
		for (int i = 0; i < B_rela.length; i++) {
			B_rela[i].setBackgroundDrawable(BaseToll.GetDrawble(
					R.drawable.cor_background, this));
			B_rela[i].setTextColor(BaseToll.GetColor(R.color.gray, this));
		}
	}

	/**
	 * Does nothing when num is already selected; otherwise resets all three buttons to the gray
	 * style and highlights num.
	 */
	private void SetRelaBtn(int num) {

		if (num_select_rela != num) {
			SetRelaBtnClear();
			B_rela[num].setBackgroundDrawable(BaseToll.GetDrawble(
					R.drawable.cor_orange, this));
			B_rela[num].setTextColor(BaseToll.GetColor(R.color.white_weixin,
					this));
			num_select_rela = num;

		}

	}

	/**
	 * Picking a different sex swaps the date hint and clears the entered date, so a date chosen
	 * under one kind does not carry over; clicking the selected button again keeps the date.
	 */
	private void SetSexBtn(int num) {

		if (num_select_sex != num) {
			SetTimeText(num);
			SetSexBtnClear();
			text_time.setText("");
			B_sex[num].setBackgroundDrawable(BaseToll.GetDrawble(
					R.drawable.cor_orange, this));
			B_sex[num].setTextColor(BaseToll.GetColor(R.color.white_weixin,
					this));
			num_select_sex = num;

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked, so any activity finishing with send_code sets both the
		// shown date and time_mini directly.
		if (resultCode == send_code) {
			text_time.setText(data.getStringExtra("time"));
			time_mini = data.getStringExtra("time_mini");
			System.out.println(data.getStringExtra("time"));

		}
	}

	/**
	 * Builds the form from the widgets and from time_mini, which the submit branch has just set.
	 */
	private void Sendata() {

		ArrayList<BasicNameValuePair> list_value = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();

		list_value.add(new BasicNameValuePair("timestamp", time_cur));
		list_value.add(new BasicNameValuePair("child_name", name.getText()
				.toString().trim()));
		list_value.add(new BasicNameValuePair("child_sex", num_select_sex + ""));
		list_value.add(new BasicNameValuePair("child_birthday", time_mini));
		list_value.add(new BasicNameValuePair("uid", Public.login_dto.getData()
				.getUid()));
		list_value.add(new BasicNameValuePair("child_id", ""));

		list_value.add(new BasicNameValuePair("relation", num_select_rela + ""));
		// The signature covers timestamp, trimmed name, sex index, date seconds, uid and relation
		// index in that order, the same values as the fields.
		list_value.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ name.getText().toString().trim() + num_select_sex + time_mini
				+ Public.login_dto.getData().getUid() + num_select_rela)));
		list_value = HttpUtil.postresult(list_value);
		LoadDialog submitDia = new LoadDialog(this, true, "child/edit");
		submitDia.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					System.out.println("----" + result);
					JSONObject json;
					try {
						json = new JSONObject(result);
						Request_Login dto = GetGson().fromJson(json + "",
								Request_Login.class);
						// On success the stored login and child are replaced and saved, and then
						// SaveLocalChild moves to the next screen. Parse errors show 数据异常.
						if (BaseToll.CheckJson(dto.getErrcode())) {
							ShowToast("添加完成!");
							Public.login_dto = dto;
							Public.data_child = dto.getData().getChild();
							BaseToll.SaveMine(activity);
							SaveLocalChild(dto.getData().getChild());
						}

					} catch (Exception e) {
						ShowToast("数据异常");
					}

				} else
					ShowToast("请检查网络 ");
			}

		}, list_value, null, null);

	}
	
	/**
	 * Sends the same child/edit request as Sendata, but takes every child value from the stored
	 * Public.data_child, so it can run before the form is filled in.
	 */
	private void Sendata_fr() {

		ArrayList<BasicNameValuePair> list_value = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();

		list_value.add(new BasicNameValuePair("timestamp", time_cur));
		list_value.add(new BasicNameValuePair("child_name",
				Public.data_child.getChild_name()));
		list_value.add(new BasicNameValuePair("child_sex",
				Public.data_child.getChild_sex()));
		list_value.add(new BasicNameValuePair("child_birthday",
				Public.data_child.getChild_birthday()));
		list_value.add(new BasicNameValuePair("uid", Public.login_dto.getData()
				.getUid()));
		list_value.add(new BasicNameValuePair("child_id", ""));

		list_value.add(new BasicNameValuePair("relation",
				Public.data_child.getRole()));
		list_value.add(new BasicNameValuePair("sign", BaseToll
				.Sing_Md5(time_cur + Public.data_child.getChild_name()
						+ Public.data_child.getChild_sex()
						+ Public.data_child.getChild_birthday()
						+ Public.login_dto.getData().getUid()
						+ Public.data_child.getRole())));
		list_value = HttpUtil.postresult(list_value);
		LoadDialog submitDia = new LoadDialog(this, true, "child/edit");
		submitDia.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				System.out.println("---" + result);
				if (result != null) {

					JSONObject json;
					try {
						json = new JSONObject(result);
						Request_Login dto = GetGson().fromJson(json + "",
								Request_Login.class);
						if (BaseToll.CheckJson(dto.getErrcode())) {
							ShowToast("绑定完成!");
							Public.data_child = dto.getData().getChild();
							Public.login_dto = dto;
							BaseToll.SaveMine(activity);
							SaveLocalChild(dto.getData().getChild());
						}

					} catch (Exception e) {
						ShowToast("数据异常");
					}

				} else
					ShowToast("请检查网络 ");
			}

		}, list_value, null, null);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Index 2 is the third sex button, the one that limits the picker to later dates, so its date
	 * is labeled 预产期.
	 */
	private void SetTimeText(int num) {
		if (num == 2) {
			text_time.setHint("预产期");
		} else {
			text_time.setHint("生日");
		}

	}
	
	/**
	 * Parses yyyy-MM-dd in the device's default time zone, takes the epoch milliseconds and keeps
	 * the first ten digits, which for a 13-digit millisecond value are the whole seconds. Text
	 * that does not parse returns null.
	 */
	public static String getTimeDate(String user_time) {
		String re_time = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date d;
		try {
			d = sdf.parse(user_time);
			long l = d.getTime();
			String str = String.valueOf(l);
			re_time = str.substring(0, 10);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return re_time;
	}
}
