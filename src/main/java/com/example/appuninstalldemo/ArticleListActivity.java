/*
 * Lists the articles of one category and opens an article when a row is tapped. init reads the
 * title ("test") and category id ("id") extras and sets the click listener. Getdata then requests
 * the first page, parses it with Gson into dto_cate, and sets an adapter only when the error code
 * passes CheckJson. The click handler reads dto_cate, so rows can only be tapped after that parse.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.zenvitor.Dto.Request_ArticleList;
import com.zenvitor.adapter.Article_ListAdapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.LoadDialog.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ArticleListActivity extends BaseActivity {
	Request_ArticleList dto_cate;
	ListView simi_list_article;
	String id;
	/**
	 * Holds this activity as the Context handed to LoadDialog in Getdata.
	 */
	Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		init();
		Getdata();
	}

	private void init() {
		activity = this;
		Intent intent = getIntent();
		String title = intent.getStringExtra("test");
		id = intent.getStringExtra("id");
		setMenuText(true, title, false, null);
		simi_list_article = (ListView) findViewById(R.id.simi_list_article);
		simi_list_article.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Bundle bundle = new Bundle();
				// The row position indexes the loaded
				// data, which is set before any adapter exists.
				bundle.putString("test", dto_cate.getData().get(position)
						.getArticle_id());
				bundle.putString("article_name", dto_cate.getData().get(position)
						.getTitle());
				// The article id goes under "test", the same key ArticleComment reads its article
				// id from, and the title goes under "article_name".
				ToIntent(Web_ArticleActivity.class, bundle, false);

			}
		});
	}

	private void Getdata() {
		List<BasicNameValuePair> List_content = new ArrayList<BasicNameValuePair>();
		// Only page 1 with 10 items is requested; the "1" and "10" in the sign must change along
		// with the page and psize fields, and keywords is not part of the sign.
		String time_cur = BaseToll.MilliTime_Ten();
		// timestamp 
		List_content.add(new BasicNameValuePair("timestamp", time_cur));
		// 分类 ID 
		List_content.add(new BasicNameValuePair("article_category_id", id));
		// 关键词(可为空) 
		List_content.add(new BasicNameValuePair("keywords", ""));
		// 页码 
		List_content.add(new BasicNameValuePair("page", "1"));
		// 每页条数 
		List_content.add(new BasicNameValuePair("psize", "10"));
		// 时间戳+分类ID+页码+每页条数+MD5 
		List_content.add(new BasicNameValuePair("sign", BaseToll
				.Sing_Md5(time_cur + id + "1" + "10")));
		List_content = HttpUtil.postresult(List_content);
		LoadDialog dialog = new LoadDialog(activity, true, "article/list");
		dialog.execute(new CallBack() {
			@Override
			public void getResult(String s) {
				if (s != null) {
					try {
						JSONObject json = new JSONObject(s);
						dto_cate = GetGson().fromJson(json.toString(),
								Request_ArticleList.class);
						// A failing error code shows the server's errmsg and sets no adapter, so
						// the list stays empty.
						if (BaseToll.CheckJson(dto_cate.getErrcode())) {
							Article_ListAdapter adapter = new Article_ListAdapter(
									GetContext(), dto_cate);
							simi_list_article.setAdapter(adapter);
						} else {
							ShowToast(dto_cate.getErrmsg());
						}
					} catch (Exception e) {
					}
				} else {
					// A null result means the request returned nothing, shown as a network
					// message.
					ShowToast("请检查网络 ");
				}
			}
		}, List_content, null, null);
	}
}
