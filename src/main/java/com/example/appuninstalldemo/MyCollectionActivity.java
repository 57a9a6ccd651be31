/*
 * Shows the logged-in user's collected articles and opens one when it is tapped. GetData sends a
 * signed request to "user/collection", and Gson turns the reply into Request_MyCollection. That
 * object is kept in dto and backs the list adapter. The click listener reads titles and ids from
 * the same dto.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_MyCollection;
import com.zenvitor.adapter.MyColletion_ListAdapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import io.simi.widget.RecyclerView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class MyCollectionActivity extends BaseActivity {
	RecyclerView mycollection_list;
	Activity activity;
	/**
	 * Filled only by a successful reply. Rows can only be tapped after the adapter has been built
	 * from it, so the click listener never sees it null.
	 */
	Request_MyCollection dto;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollection);
		init();
		GetData();
	}

	private void init() {
		activity = this;
		setMenuText(true, "我的收藏", false, null);
		mycollection_list = (RecyclerView) findViewById(R.id.mycollection_list);
		mycollection_list.setLayoutManager(new LinearLayoutManager(this));
		mycollection_list.setOnItemClickListener(new RecyclerView.OnItemClickListener() {

			public void onItemClick(View view, int position) {
				Bundle bun = new Bundle();
				// The article id is sent under the key "test", which the article screen must read
				// by that name.
				bun.putString("test", dto.getData().get(position).getArticle_id());
				bun.putString("article_name", dto.getData().get(position).getTitle());
				ToIntent(Web_ArticleActivity.class, bun, false);
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void GetData() {
		ArrayList<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>(); 
		String time_cur = BaseToll.MilliTime_Ten();
		nvps.add(new BasicNameValuePair("timestamp", time_cur));
		nvps.add(new BasicNameValuePair("uid", Public.login_dto.getData().getUid()));
		// The signature is the MD5 of the timestamp followed by the uid. For example, timestamp
		// "1400000000" and uid "7" sign the string "14000000007".
		nvps.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + Public.login_dto.getData().getUid())));
		nvps = HttpUtil.postresult(nvps);
		LoadDialog dialog = new LoadDialog(this, true, "user/collection");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (null != result) {
					try {
						JSONObject json = new JSONObject(result);
						// Parse failures fall into the empty catch, so the list just stays blank
						// with no message.
						dto = GetGson().fromJson(json.toString(), Request_MyCollection.class);
						if (BaseToll.CheckJson(dto.getErrcode())) {
							MyColletion_ListAdapter adapter = new MyColletion_ListAdapter(dto, activity);
							mycollection_list.setAdapter(adapter);
						} else {
							// When the error code check fails, the server's own errmsg is shown.
							ShowToast(dto.getErrmsg());
						}
					} catch (Exception e) {

					}
				} else {
					ShowToast("请检查网络 ");
				}

			}
		}, nvps, null, null);
	}
}
