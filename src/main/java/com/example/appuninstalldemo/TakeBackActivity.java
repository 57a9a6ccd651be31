/*
 * Feedback form that sends a message and an email address to the server. onClick checks that both
 * fields are non-empty, content first, then SendData posts them to "service/feedback" with a
 * timestamp and a sign. On a passing error code it shows the server's message and closes. Any
 * other code shows an email-address prompt, and a null result shows a network message.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvitor.Dto.BaseRequestHeader;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/***
 * 
 * 反馈
 *
 */
public class TakeBackActivity  extends BaseActivity{

	EditText edit_text, edit_email;
	Button btn_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_take_back);
		setMenuText(true, "反馈", false, null);
		init();
	}
	private void init() {
		edit_text=(EditText) findViewById(R.id.edit_text);
		edit_email=(EditText) findViewById(R.id.edit_email);
		btn_submit=(Button) findViewById(R.id.btn_submit);
		// The activity itself is the listener; onClick below handles this button and first passes
		// every click to the base class.
		btn_submit.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// Only the empty string is rejected; whitespace-only input counts as filled.
			if(edit_text.getText().toString().equals("")){
				ShowToast("请输入内容");
			}else if(edit_email.getText().toString().equals("")){
				ShowToast("请输入邮箱");
			}else{
				SendData();
			}
			break;

		}
	}
	private void SendData() {
		ArrayList<BasicNameValuePair> lpamears = new ArrayList<>();
		String time_cur = BaseToll.MilliTime_Ten();
		lpamears.add(new BasicNameValuePair("timestamp", time_cur));
		lpamears.add(new BasicNameValuePair("email", edit_email.getText().toString()));
		lpamears.add(new BasicNameValuePair("content", edit_text.getText().toString()));
		// The sign covers timestamp, email and content in that order, the same strings sent as
		// separate fields.
		lpamears.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ edit_email.getText().toString()+edit_text.getText().toString())));
		lpamears = HttpUtil.postresult(lpamears);
		LoadDialog dialog = new LoadDialog(TakeBackActivity.this, true,
				"service/feedback");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						BaseRequestHeader dto = GetGson().fromJson(json.toString(),
								BaseRequestHeader.class);
						if (BaseToll.CheckJson(dto.getErrcode())) {
							ShowToast(dto.getErrmsg());
							finish();
						} else {
							// Any failing code shows this email message and ignores the server's
							// errmsg; the form stays open for another try.
							ShowToast("请填写正确的邮箱地址");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					ShowToast("请检查网络 ");
				}
			}
		}, lpamears, null, null);
	}
	
}
