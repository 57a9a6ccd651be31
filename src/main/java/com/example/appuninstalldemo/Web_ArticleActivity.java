/*
 * Shows one article: the id comes from the "test" extra and the name from "article_name", which
 * becomes the title. It then posts a signed request to "article/details" and renders the returned
 * memo HTML in a WebView. The comment button opens ArticleComment, passing the id on under "test".
 * The save button posts a signed "user/addcollection" request with the logged-in uid and reports
 * the outcome in a toast. Each request signs the timestamp followed by its other fields through
 * BaseToll.Sing_Md5 and passes the list through HttpUtil.postresult before sending.
 */
package com.example.appuninstalldemo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Article_Details;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class Web_ArticleActivity extends BaseActivity {

	
	private Button save,comment;
	private RelativeLayout web_comment;
	private TextView article_web_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_article);
		// init must run before the title is set because it looks up article_web_title; GetArticle
		// must run after article_id is read from the intent.
		init();
		Intent intent = getIntent();
		article_id = intent.getStringExtra("test");
		article_name = intent.getStringExtra("article_name");
		article_web_title.setText(article_name);
		GetArticle();
	}
	private void ShowWebview(String html) {
		WebView wv = (WebView) findViewById(R.id.adv_iv_back);
		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本  
		webSettings.setAllowFileAccess(false); // 禁止访问文件  
		webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮  
		System.out.println("Product Model: " + Build.VERSION.SDK); 
		webSettings.setLoadWithOverviewMode(true);  
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 支持内容重新布局  
		// The memo string is loaded directly as HTML text decoded as UTF-8, with JavaScript on and
		// file access off.
		wv.loadDataWithBaseURL(null,html, "text/html", "utf-8", null);
	}

	private void init() {
		setMenuText(true, "文章详情", false, null);
		save = (Button)findViewById(R.id.article_save);
		comment = (Button)findViewById(R.id.article_comment);
		web_comment = (RelativeLayout)findViewById(R.id.web_ll1);
		article_web_title = (TextView)findViewById(R.id.article_web_title);
		listener();
	}

	private void listener() {
		comment.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("test", article_id);
				ToIntent(ArticleComment.class, bundle, false);
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception from reading the uid or sending the request is reported as a
				// request to log in, so a missing login shows that message instead of crashing.
				try {
					saveArticle(Public.login_dto.getData().getUid(), article_id);
				} catch (Exception e) {
					ShowToast("请先登录");
				}
			}
		});
	}
	 /**
	  *文章详情请求
	  */
	private String article_id,article_name;
	
	private void GetArticle(){
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		// The sign is the MD5 helper over the timestamp then the article id, joined with no
		// separator, so the same values must go into the list in this form.
		String time = BaseToll.MilliTime_Ten();
			list.add(new BasicNameValuePair("timestamp", time));
			list.add(new BasicNameValuePair("article_id", article_id));
			list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time+article_id)));
		// The list is replaced by what postresult returns, and that returned list is what gets
		// sent.
		list = HttpUtil.postresult(list);
		LoadDialog loadDialog = new LoadDialog(this,true,"article/details");
		loadDialog.execute(new LoadDialog.CallBack() {
			@Override
			public void getResult(String result) {
				// A null result is treated as a network failure. A parsed reply shows the memo
				// only when CheckJson accepts errcode, and otherwise shows errmsg.
				if(result != null){
					try {
						JSONObject json = new JSONObject(result);
						Request_Article_Details dto = GetGson().fromJson(json.toString(),Request_Article_Details.class);
						if(BaseToll.CheckJson(dto.getErrcode())){
								ShowWebview(dto.getData().getMemo());
						}
						else{
							 ShowToast(dto.getErrmsg());
							 }
					} catch (Exception e) {
						// Parse or mapping errors are only printed; the page stays empty with no
						// toast.
						e.printStackTrace();
					}
				}
				else{
					ShowToast("请检查网络 ");
				}
			}
		},list,null,null);
	}
	/**
	 * 收藏文章
	 */
	private void saveArticle(String uid,String id){
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        String time_cur = BaseToll.MilliTime_Ten();
		list.add(new BasicNameValuePair("timestamp", time_cur));
        list.add(new BasicNameValuePair("uid", uid));
        list.add(new BasicNameValuePair("article_id", id));
        // Signed over the timestamp, uid and article id in that order, the same order as the
        // fields above.
        list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur+uid+id)));
        list = HttpUtil.postresult(list);
        LoadDialog loadDialog = new LoadDialog(this,true,"user/addcollection");
		loadDialog.execute(new LoadDialog.CallBack() {
			
			@Override
			public void getResult(String result) {
				// Unlike GetArticle, a null result here is ignored silently, and errcode and
				// errmsg are read from the raw JSON rather than a DTO.
				if(result != null){
						System.out.println("商品收藏------"+result);
					try {
						JSONObject json = new JSONObject(result);
						if(BaseToll.CheckJson(json.getString("errcode"))){
			    	    ShowToast("收藏成功");
						}
						else{
							ShowToast(json.getString("errmsg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}, list, null, null);
	}
}
