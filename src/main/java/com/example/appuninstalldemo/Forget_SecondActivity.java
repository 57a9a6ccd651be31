/*
 * Finishes password recovery using the SMS reply and phone number that Forget_FirstActivity put in
 * the Bundle. It checks the user's input locally and then posts the new password to user/setpwd. A
 * submit click first requires the two password fields to match, then requires the typed code to
 * equal the code inside the received reply, then requires code and password to be non-empty; only
 * then does SenData send the request. On a successful reply it shows the server message and moves
 * to LoginActivity.
 */
package com.example.appuninstalldemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvitor.Dto.BaseRequestHeader;
import com.zenvitor.Dto.Request_SendSms;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.UIEditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Forget_SecondActivity extends BaseActivity{
	/**
	 * SMS reply from the previous screen; if the extra is missing this is null, and every submit
	 * then shows the wrong-code toast.
	 */
	Request_SendSms dto_code;
	UIEditText Regist_scode,Regist_pass,Regist_second;
	TextView Register_submit;
	String phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_second);
		init();
	}
	private void init() {
		Intent intent = getIntent();
		dto_code = (Request_SendSms) intent.getSerializableExtra("dto");
		phone = intent.getStringExtra("phone");
		setMenuText(true, "忘记密码", false, null);
		Regist_scode = (UIEditText) findViewById(R.id.Regist_scode);
		Regist_pass = (UIEditText) findViewById(R.id.Regist_pass);
		Regist_second = (UIEditText) findViewById(R.id.Regist_second);
		Register_submit = (TextView) findViewById(R.id.Register_submit);
		Register_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.Register_submit:
			if(!BaseToll.CheckSamePass(Regist_pass.getText().toString(), Regist_second.getText().toString()))
			{
				ShowToast("输入的密码不一致");
				return;
			}
			// The code is checked against the stored reply, not the server, so no request is made
			// for a mismatched code.
			if(dto_code != null && dto_code.getData().getCode().equals(Regist_scode.getText().toString()) )
			{
				// Reached only after the code matched, so an empty typed code gets here only when
				// the stored code is also empty, and this test then rejects it.
				if(!"".equals(Regist_scode.getText().toString()) && !"".equals(Regist_pass.getText().toString())){
					SenData();	
				}else {
					ShowToast("请填写完成！");
				}
			}
			else{
				ShowToast("验证码错误");
			}
			break;

		default:
			break;
		}
	}
	
	private void SenData() {
		ArrayList<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		Params.add(new BasicNameValuePair("timestamp", time_cur));
		Params.add(new BasicNameValuePair("username", phone));
		Params.add(new BasicNameValuePair("newpass", Regist_pass.getText().toString()));
		Params.add(new BasicNameValuePair("code", Regist_scode.getText().toString()));
		// The sign covers timestamp, phone and new password; the code field is sent but left out
		// of the signed string.
		Params.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(time_cur+phone+Regist_pass.getText().toString())));
		Params = HttpUtil.postresult(Params);
		LoadDialog dialog = new LoadDialog(Forget_SecondActivity.this, true, "user/setpwd");
		
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {

				if(result!=null){
					try {
						JSONObject json = new JSONObject(result);
						BaseRequestHeader dto = 
								GetGson().fromJson(json.toString(), BaseRequestHeader.class);
						if(BaseToll.CheckJson(dto.getErrcode()))
						{
							ShowToast(dto.getErrmsg());
							// Both outcomes show errmsg, but only a reply passing CheckJson moves
							// on to the login screen.
							ToIntent(LoginActivity.class, null, true);
						}else{
							ShowToast(dto.getErrmsg());
						}
					} catch (Exception e) {
						ShowToast("数据异常");
					}
				}else{
					ShowToast("请检查网络 ");
				}
			}
		}, Params, null, null);
	}

	
}
