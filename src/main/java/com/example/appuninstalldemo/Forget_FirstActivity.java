/*
 * Starts password recovery for a phone number in two network steps. A click on the submit button
 * checks the number with BaseToll.isMobileNO, then SendData posts it to user/exist. Only when that
 * reply's errcode matches code_check does GetCode post to service/sendsms. A successful SMS reply
 * opens Forget_SecondActivity with the reply object and the phone number. Each request carries a
 * timestamp and a sign built by Sing_Md5 over that timestamp and some of the sent fields.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvitor.Dto.BaseRequestHeader;
import com.zenvitor.Dto.Request_SendSms;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Forget_FirstActivity extends BaseActivity{
	TextView btn_submit;
	EditText edit_phone;
	/**
	 * Errcode the user/exist reply must carry for the flow to go on to sending the SMS; any other
	 * code shows the reply's errmsg instead.
	 */
	String code_check = "201";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_froget_first);
		init();
	}
	private void init() {
		setMenuText(true, "忘记密码", false, null);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// An invalid number stops here, so no request is made.
			if(!BaseToll.isMobileNO(edit_phone.getText().toString())){
				ShowToast("手机号码格式不正确!");
				return;
			}
			SendData();
			break;

		default:
			break;
		}
	}
	
	private void SendData() {
		ArrayList<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		Params.add(new BasicNameValuePair("timestamp", time_cur));
		Params.add(new BasicNameValuePair("username", edit_phone.getText().toString()));
		// The signed string is the same timestamp followed by the phone number, so changing either
		// sent value without changing this concatenation leaves them out of step.
		Params.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(time_cur+edit_phone.getText().toString())));
		// The list returned by postresult replaces the built one, and that returned list is what
		// LoadDialog sends.
		Params = HttpUtil.postresult(Params);
		LoadDialog dialog = new LoadDialog(Forget_FirstActivity.this, true, "user/exist");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				// A null result is treated as a network failure; a reply that fails to parse falls
				// into the catch and shows a data-error toast.
				if(result!=null){
					try {
						JSONObject json = new JSONObject(result);
						BaseRequestHeader dto = 
								GetGson().fromJson(json.toString(), BaseRequestHeader.class);
						if(dto.getErrcode().equals(code_check) || dto.getErrcode() == code_check)
						{
							GetCode();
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
	private void GetCode() {
		ArrayList<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		Params.add(new BasicNameValuePair("timestamp", time_cur));
		Params.add(new BasicNameValuePair("type", "forgetpass"));
		Params.add(new BasicNameValuePair("mobile", edit_phone.getText().toString()));
		Params.add(new BasicNameValuePair("msg", ""));
		Params.add(new BasicNameValuePair("uid", ""));
		// For timestamp T and phone P the signed string is T + "forgetpass" + P; msg and uid are
		// sent empty and are not part of the sign.
		Params.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(time_cur+"forgetpass"+edit_phone.getText().toString())));
		Params = HttpUtil.postresult(Params);
		LoadDialog dialog = new LoadDialog(Forget_FirstActivity.this, true, "service/sendsms");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {

				if(result!=null){
					try {
						JSONObject json = new JSONObject(result);
						Request_SendSms dto = 
								GetGson().fromJson(json.toString(), Request_SendSms.class);
						if(BaseToll.CheckJson(dto.getErrcode()))
						{
							Bundle bun = new Bundle();
							// The whole SMS reply is handed on so the next screen can compare the
							// code the user types against the one it contains.
							bun.putSerializable("dto", dto);
							bun.putString("phone", edit_phone.getText().toString());
							ToIntent(Forget_SecondActivity.class, bun, false);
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
