/*
 * Shows the user center screen with the user's name and avatar, a header area and rows that each
 * open another activity. onCreateView registers a receiver for the refrashcenterhead broadcast,
 * gets an ImageLoader built with 3 and LIFO ordering, then runs init. init reads the login data in
 * Public, wires every row to onClick and starts a user/info request for the avatar. The broadcast
 * later reloads the name and avatar from Public, and onDestroy removes the receiver.
 */
package com.zenvitor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.RoundedImageView;
import com.example.appuninstalldemo.EditorActivity;
import com.example.appuninstalldemo.FixPasswordActivity;
import com.example.appuninstalldemo.MainActivity_Main;
import com.example.appuninstalldemo.MidouSystem_midouActivity;
import com.example.appuninstalldemo.MyCollectionActivity;
import com.example.appuninstalldemo.MyOrderActivity;
import com.example.appuninstalldemo.MyTaskActivity;
import com.example.appuninstalldemo.R;
import com.example.appuninstalldemo.StorageBoxActivity;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class FourFragment extends Fragment implements View.OnClickListener {
	View view;
	MainActivity_Main activity;
	private Mybrocast receiver;
	ImageLoader imageLoader;
	RoundedImageView user_image_icon;
	TextView username;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refrashcenterhead");
		receiver = new Mybrocast();
		// The receiver is registered on the activity here and unregistered in onDestroy, so these
		// two calls must stay paired.
		getActivity().registerReceiver(receiver, intentFilter);
		view = inflater.inflate(R.layout.fragment_four, container, false);
		imageLoader = ImageLoader.getInstance(3,
				ImageLoader.Type.LIFO);
		init();
		return view;
	}

	private void init() {
		activity=(MainActivity_Main) getActivity();
		user_image_icon=(RoundedImageView) view.findViewById(R.id.user_image_icon);
		username=(TextView) view.findViewById(R.id.tv_username);
		// The label changes only for a non-null, non-empty username; otherwise the layout's own
		// text stays.
		if (Public.login_dto.getData().getUsername()!=null&&!Public.login_dto.getData().getUsername().equals("")) {
			username.setText(Public.login_dto.getData().getUsername());
		}
		view.findViewById(R.id.center_llt_mycollect)
				.setOnClickListener(this);
		view.findViewById(R.id.center_llt_sys)
				.setOnClickListener(this);
		view.findViewById(R.id.center_llt_myorder)
				.setOnClickListener(this);
		view.findViewById(R.id.center_llt_mybox)
				.setOnClickListener(this);
		view.findViewById(R.id.center_llt_mytask)
				.setOnClickListener(this);
		view.findViewById(R.id.center_llt_updatepwd)
				.setOnClickListener(this);
		view.findViewById(R.id.center_llt_exit)
				.setOnClickListener(this);
		user_image_icon.setOnClickListener(this);
		
		getUserIcon();
		
		
		LinearLayout iv_head=(LinearLayout) view.findViewById(R.id.center_iv_head);
		// Header height is width / 17 * 8 in integer math, so a 1080-pixel width gives 1080 / 17 =
		// 63, then 63 * 8 = 504 pixels, slightly under 8/17 of the width.
		LinearLayout.LayoutParams layout=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BaseToll.GetPhonePX(activity).getSc_width()/17*8);
		layout.setMargins(0, 0, 0, 20);
		iv_head.setLayoutParams(layout);
		iv_head.setOnClickListener(this);
	}

	/**
	 * 设置左边的颜色
	 */
	private void SetLeft(){
		activity.SetLeftNormal();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Each time the fragment is shown again, the activity's left item is reset to its normal
		// look.
		if (!hidden) {
			SetLeft();
		}
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.center_iv_head:
		{
			activity.ToIntent(EditorActivity.class, null,false);
		}
			break;
		case R.id.user_image_icon:{
			activity.ToIntent(EditorActivity.class, null,false);
		} 
			break;
		case R.id.center_llt_mycollect:
			activity.ToIntent(MyCollectionActivity.class, null,false);
			break;
		case R.id.center_llt_sys:
			activity.ToIntent(MidouSystem_midouActivity.class, null,false);
			break;
		case R.id.center_llt_myorder:
			activity.ToIntent(MyOrderActivity.class, null, false);
			break;
		case R.id.center_llt_mybox:
			activity.ToIntent(StorageBoxActivity.class, null, false);
			break;
		case R.id.center_llt_mytask:
			activity.ToIntent(MyTaskActivity.class, null, false);
			break;
		case R.id.center_llt_updatepwd:
			activity.ToIntent(FixPasswordActivity.class, null,false);
			break;
		case R.id.center_llt_exit:
			// Exit shows the dialog from BaseToll instead of starting an activity.
			BaseToll.ExitDialogRegist(activity);
			break;
		}

	}
	class Mybrocast extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Name and image come from Public at the moment the broadcast arrives, so whatever was
			// stored there before sending is what appears.
			if (intent.getAction().equals("refrashcenterhead")) {
				username.setText(Public.login_dto.getData().getUsername());
				imageLoader.loadImage(BaseUrl.BaseUrl+Public.login_dto.getData().getImage(), user_image_icon, true);
			}
		}
		
	}
	private void refrashUserInfo(){
		username.setText(Public.login_dto.getData().getUsername());
		SharedPreferences preferences=activity.getSharedPreferences("save_pic", Context.MODE_PRIVATE);
		String save_pic=preferences.getString("save_pic", "");
		// The avatar is reloaded only when the save_pic preference holds "OK"; the name is always
		// refreshed.
		if (save_pic.equals("OK")) {
			imageLoader.loadImage(BaseUrl.BaseUrl+Public.login_dto.getData().getImage(), user_image_icon, true);	
		}
	}
	
	private void getUserIcon(){
ArrayList<BasicNameValuePair> arrayList = new ArrayList<BasicNameValuePair>();
		
		ArrayList<BasicNameValuePair> post;
		LoadDialog loadDialog;
		String mobile=Public.login_dto.getData().getMobile();
		String time_cur=BaseToll.MilliTime_Ten();
		arrayList.add(new BasicNameValuePair("timestamp", time_cur));
		arrayList.add(new BasicNameValuePair("username", mobile));
		// The username parameter carries the mobile number, and the signature is computed over the
		// timestamp followed by that number.
		arrayList.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur+""+mobile)));
		post=HttpUtil.postresult(arrayList);
		loadDialog=new LoadDialog(activity, true, "user/info");
		  loadDialog.execute(new LoadDialog.CallBack() {
			public void getResult(String result) {
				
				if (result!=null) {
					try {
						JSONObject json=new JSONObject(result);
						// Only errcode "0" updates the avatar; other codes leave the current
						// image, and parse errors are only logged.
						if (json.getString("errcode").equals("0")) {
							String user_image=json.getJSONObject("data").getString("image");
							
							// An empty image path falls back to the bundled icon_user drawable;
							// any other path is appended to BaseUrl and loaded.
							if (user_image.equals("")) {
								user_image_icon.setImageResource(R.drawable.icon_user);
							}else {
								imageLoader.loadImage(BaseUrl.BaseUrl+user_image, user_image_icon, true);
							}
							
						}
					} catch (Exception e) {
						Log.i("-----", e+"");
					}	
				}else
					activity.ShowToast("请检查网络 ");
			}
		}, post, null, null);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}
}
