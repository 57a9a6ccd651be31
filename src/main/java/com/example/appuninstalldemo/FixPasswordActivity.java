/*
 * Changes the logged-in user's password. On submit, all three fields must be non-blank. SendData
 * then checks that the two new entries match, posts a signed request to "user/changepwd" with the
 * mobile number from Public.login_dto as username, and closes the screen on success.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvitor.Dto.BaseRequestHeader;
import com.zenvitor.Dto.Public;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.UIEditText;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FixPasswordActivity extends BaseActivity {

	UIEditText old_pass, new_pass, new_pass_two;

	Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fixpassword);
		init();

	}

	private void init() {
		setMenuText(true, "修改密码", false, null);
		old_pass = (UIEditText) findViewById(R.id.old_pass);
		new_pass = (UIEditText) findViewById(R.id.new_pass);
		new_pass_two = (UIEditText) findViewById(R.id.new_pass_two);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit:
			// Blankness is judged after trimming, but the later comparison and the values sent use
			// the untrimmed text.
			if (old_pass.getText().toString().trim().equals("")
					|| new_pass.getText().toString().trim().equals("")
					|| new_pass_two.getText().toString().trim().equals("")) {
				ShowToast("请填写完整！");
			} else {
				SendData();
			}

			break;

		default:
			break;
		}
	}

	private void SendData() {
		// This is an exact string match; a mismatch only shows a toast and sends nothing.
		if (new_pass.getText().toString()
				.equals(new_pass_two.getText().toString())) {
			String time;
			ArrayList<BasicNameValuePair> list = new ArrayList<>();
			time = BaseToll.MilliTime_Ten();
			list.add(new BasicNameValuePair("timestamp", time));
			list.add(new BasicNameValuePair("username", Public.login_dto
					.getData().getMobile()));
			list.add(new BasicNameValuePair("oldpass", old_pass.getText()
					.toString()));
			list.add(new BasicNameValuePair("newpass", new_pass.getText()
					.toString()));
			// The signature is the MD5 of the timestamp, mobile number, old password and new
			// password concatenated in parameter order.
			list.add(new BasicNameValuePair("sign", BaseToll
					.Sing_Md5(time
							+ Public.login_dto.getData().getMobile()
							+ old_pass.getText().toString()
							+ new_pass.getText().toString())));
			list = HttpUtil.postresult(list);
			LoadDialog dialog = new LoadDialog(FixPasswordActivity.this,
					 true, "user/changepwd");
			dialog.execute(new LoadDialog.CallBack() {

				@Override
				public void getResult(String result) {
					if (result != null) {
						try {
							JSONObject json = new JSONObject(result);
							BaseRequestHeader dto = GetGson().fromJson(
									json.toString(), BaseRequestHeader.class);
							// Both outcomes show the server's message; only success closes the
							// screen.
							if (BaseToll.CheckJson(dto.getErrcode())) {
								ShowToast(dto.getErrmsg());
								finish();
							} else {
								ShowToast(dto.getErrmsg());
							}
						} catch (Exception e) {
							// A parse failure only prints a stack trace, with no toast, and leaves
							// the screen open.
							e.printStackTrace();
						}

					} else {
						ShowToast("请检查网络 ");
					}

				}
			}, list, null, null);
		} else {
			ShowToast("新密码与重复密码不相同");
		}
	}
}
