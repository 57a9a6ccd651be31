/*
 * Shows the points detail list: init displays the point total from the login data, then GetData
 * posts the uid with a timestamp and signature to "user/pointlist". The parsed reply becomes the
 * adapter of the list, and failures are reported with toasts.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_MidouSystem_midou;
import com.zenvitor.adapter.MidouSystem_midou_ListAdapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MidouSystem_midouActivity extends BaseActivity {

	Activity activity;
	ListView midou_list;
	TextView text_num;
	Request_MidouSystem_midou dto;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_midousystem);

		init();
		GetData();

	}

	private void init() {
		activity = this;
		setMenuText(true, "蜜豆明细", false, null);
		midou_list = (ListView) findViewById(R.id.midou_list);
		text_num = (TextView) findViewById(R.id.midou_point_day);
		// Requires Public.login_dto to be set before this screen opens; the count is shown with
		// "个" appended.
		text_num.setText(Public.login_dto.getData().getPoints() + "个");
	}

	private void GetData() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();

		String time_cur = BaseToll.MilliTime_Ten();

		list.add(new BasicNameValuePair("timestamp", time_cur));
		list.add(new BasicNameValuePair("uid", Public.login_dto.getData()
				.getUid()));

		// The signature is Sing_Md5 of the timestamp followed by the uid.
		list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Public.login_dto.getData().getUid())));

		list = HttpUtil.postresult(list);
		LoadDialog dialog = new LoadDialog(this, true, "user/pointlist");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						// The parsed reply is kept in the dto field, and the adapter is built from
						// it.
						dto = GetGson().fromJson(json.toString(),
								Request_MidouSystem_midou.class);
						if (BaseToll.CheckJson(dto.getErrcode())) {

							MidouSystem_midou_ListAdapter adapter = new MidouSystem_midou_ListAdapter(
									dto, activity);

							midou_list.setAdapter(adapter);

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

}
