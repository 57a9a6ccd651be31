/*
 * Shows the comments for one article and lets the user post a new one. onCreate reads the article
 * id from the "test" extra, binds the views, fetches the list and wires the submit button.
 * Submitting posts the comment and then fetches the list again. Both requests build signed form
 * fields and run through LoadDialog, whose callback receives the response text or null. The list
 * callback fills the shared comment_list field and signals the handler, which either shows the
 * empty-state text or sets a fresh adapter.
 */
package com.example.appuninstalldemo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto_data.Data_Comment_list;
import com.zenvitor.adapter.ArticleCommentAdapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.LoadDialog.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 文章评论
 */
public class ArticleComment extends BaseActivity {
	private ListView article_comment_lv;//文章评论listview
	String article_id;//文章id
	Intent intent;
	/**
	 * Replaced by a new list on every fetch; the handler reads this field, not the message
	 * payload.
	 */
	List<Data_Comment_list>comment_list;
	ArticleCommentAdapter adapter;
	TextView article_not_comment_tv;
	private EditText comment_content;//评论的内容
	private Button submit;//提交
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article_comment);
		intent=getIntent();
		// The article id arrives under the "test" key; a missing extra leaves it null.
		article_id=intent.getStringExtra("test");
		init();
		GetCommentList(article_id);
		listener();
		// The empty-state text starts visible and stays so until the handler finds at least one
		// comment.
		article_not_comment_tv.setVisibility(View.VISIBLE);
	}
	/**
	 * 初始化
	 */
	private void init(){
		setMenuText(true, "文章评论", false, null);
		submit=(Button)findViewById(R.id.article_submit);
		comment_content=(EditText)findViewById(R.id.content_et);
		article_comment_lv=(ListView)findViewById(R.id.article_comment_lv);
		article_not_comment_tv=(TextView)findViewById(R.id.article_not_comment_tv);
	}
	private void listener(){
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
				// Hides the keyboard before validating, so it closes even when the input is
				// rejected.
				inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
				try {
				if(!comment_content.getText().toString().trim().equals("") && !comment_content.getText().toString().equals(null)){
					// Sends the untrimmed text, although the emptiness check ran on the trimmed
					// text.
					PostComment(article_id, Public.login_dto.getData().getUid(),comment_content.getText().toString());
					// Re-fetches the whole list right after starting the post; the two requests
					// are issued back to back rather than chained through the post callback.
					GetCommentList(article_id);
				}else {
					ShowToast("请输入评论内容");
				}
				// Clears the field both after a send and after the empty-input toast; it is
				// skipped only when an exception jumps to the catch.
				comment_content.setText("");
				} catch (Exception e) {
					// 未登录时取用户id会抛异常
					ShowToast("请先登录");
				}
				
			}
		});
	}
	private void PostComment(String id,String uid,String content){
		List<BasicNameValuePair>List_content=new ArrayList<BasicNameValuePair>();
		// The same time_cur is sent as timestamp and hashed into sign, so it is read once; for
		// article "12", uid "5" and content "hi" the sign is Sing_Md5(time_cur + "125hi").
		String time_cur=BaseToll.MilliTime_Ten();
		//timestamp 
		List_content.add(new BasicNameValuePair("timestamp",time_cur));
		//分类文章ID 
		List_content.add(new BasicNameValuePair("article_id",id));
		//用户id 
		List_content.add(new BasicNameValuePair("uid",uid));
		//评论内容 
		List_content.add(new BasicNameValuePair("content",content));
		//时间戳+分类文章ID+用户id+评论内容MD5 
		List_content.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(time_cur+id+uid+content)));
		// The list returned by HttpUtil.postresult replaces the built one and is what gets
		// submitted.
		List_content=HttpUtil.postresult(List_content);
		// Posts to the "article/comment" path; the response is only printed, so the user sees
		// nothing from this request.
		LoadDialog dialog=new LoadDialog(ArticleComment.this, true, "article/comment");
		dialog.execute(new CallBack() {
			@Override
			public void getResult(String s) {
				if(s!=null){
					System.out.println("文章评论------"+s);
				}
				
			}
		}, List_content, null, null);
		
	}
	//获取评论列表
	private void GetCommentList(String id){
		comment_list=new ArrayList<Data_Comment_list>();
		List<BasicNameValuePair>List_content=new ArrayList<BasicNameValuePair>();
		// Here the sign covers only timestamp and article id, e.g. time_cur + "12" for article
		// "12".
		String time_cur=BaseToll.MilliTime_Ten();
		//timestamp 
		List_content.add(new BasicNameValuePair("timestamp",time_cur));
		//分类文章ID 
		List_content.add(new BasicNameValuePair("article_id",id));
		//时间戳+分类文章ID MD5 
		List_content.add(new BasicNameValuePair("sign",BaseToll.Sing_Md5(time_cur+id)));
		List_content=HttpUtil.postresult(List_content);
		LoadDialog dialog=new LoadDialog(ArticleComment.this, true, "article/commentlist");
		dialog.execute(new CallBack() {
			@Override
			public void getResult(String s) {
				if(s!=null){
					try {
						JSONObject json=new JSONObject(s);
						// Each element needs username, article_comment_content, image and
						// article_comment_create_at; a missing key throws, the catch drops the
						// whole batch, and no message reaches the handler.
						JSONArray array=json.getJSONArray("data");
						for (int i = 0; i <array.length(); i++) {
							Data_Comment_list data_Comment=new Data_Comment_list();
							JSONObject obj=array.getJSONObject(i);
							String name=obj.getString("username");
							String comment_content=obj.getString("article_comment_content");
							String user_icon=obj.getString("image");
							String time=obj.getString("article_comment_create_at");
							System.out.println(name+"------"+comment_content+"--------"+user_icon);
							data_Comment.setName(name);
							data_Comment.setTime(time);
							data_Comment.setComment_content(comment_content);
							data_Comment.setUser_icon(user_icon);
							comment_list.add(data_Comment);
						}
					    // Routing through the handler moves the view update onto the handler's
					    // looper.
					    Message message=handler.obtainMessage();
					    message.obj=comment_list;
					    handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					// A null result is taken as a network failure.
					ShowToast("请检查网络 ");
				}
			}
		}, List_content, null, null);
	}
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			// An empty "data" array keeps the empty-state text; otherwise a new adapter replaces
			// any previous one.
			if(comment_list.size()==0){
				article_not_comment_tv.setVisibility(View.VISIBLE);
			}else{
				article_not_comment_tv.setVisibility(View.GONE);
				adapter=new ArticleCommentAdapter(comment_list, ArticleComment.this);
				article_comment_lv.setAdapter(adapter);
				
			}
			
		};
		
	};
}
