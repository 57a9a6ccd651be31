/*
 * Shows two custom gauges, one for weight and one for height, set from values passed in the
 * intent, and records the adjusted reading for the child. On the new-record button SendData
 * rejects a zero reading, stores the current pair in the curdata preferences, then posts it with
 * the intent's date to child/sethealth and closes the screen on success.
 */
package com.example.appuninstalldemo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenvitor.Dto.Public;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.ChizhiView;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.MView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddHealthActivity extends BaseActivity{
     MView mView1;
     ChizhiView chizi_view;
     Button btn_new_record;
     SharedPreferences settings;
     String clickedWeight;
     String clickedHeight;
     private String clickdata;//添加身高和体重记录时显示的时间
     
		@Override
		protected void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_addhealth);
			init();
		}
		
		private void init() {
			Intent intent=getIntent();
			
			Public.phoneScreen = BaseToll.GetPhonePX(this);
			setMenuText(true, "记录", false, null);
			 btn_new_record=(Button)findViewById(R.id. btn_new_record);
			 btn_new_record.setOnClickListener(this);
			mView1 = (MView) findViewById(R.id.mView1);
			chizi_view = (ChizhiView) findViewById(R.id.chizi_view);
	        clickedWeight=intent.getStringExtra("w");
	        clickedHeight=intent.getStringExtra("h");
	        clickdata=intent.getStringExtra("data");
	        
	        // Missing extras fall back to weight 0, height 40 and an empty date, which are the low
	        // ends of the two mappings below.
	        if (clickedWeight==null){
		        	clickedWeight="0";
		        }
	        if (clickedHeight==null){
	        	clickedHeight="40";
	        }
	        if (clickdata==null){
	        	clickdata="";
	        }
	        // Maps weight 0 to 40 linearly onto 180 down to 0: w = 20 gives 180 - 0.5 * 180 = 90.
	        // Text that is not a number throws NumberFormatException here.
	        mView1.setData(180.0f - (Float.valueOf(clickedWeight)/40.0f)*180.0f);
	        // Maps height 40 to 160 onto 372 down to 0: h = 100 gives 372 - (60 / 120) * 372 =
	        // 186.
	        chizi_view.setData(372f - ((Float.valueOf(clickedHeight)-40.0f)/120f)*372f);
		}
		
		
		
		@Override
		public void onClick(View v) {
			super.onClick(v);
		    
			if (v==btn_new_record)
			{
			SendData();
			}
			}
		private void SendData() {
			
			// A gauge string equal to 0.0KG or 0.0CM blocks the upload; the same getter strings,
			// units included, are what get sent.
			if(mView1.GetCurWeight().equals("0.0KG")||chizi_view.Getcurheight().equals("0.0CM")){
				ShowToast("体重或身高请大于0");
			}else{
				// The pair goes to preferences before the request, so it is kept even when the
				// upload fails.
				saveCurWeight(mView1.GetCurWeight(),chizi_view.Getcurheight());
				ArrayList<BasicNameValuePair> list_value = new ArrayList<BasicNameValuePair>();
				String time = BaseToll.MilliTime_Ten();
				list_value.add(new BasicNameValuePair("timestamp", time));
				list_value.add(new BasicNameValuePair("child_id", Public.login_dto
						.getData().getChild_id()));
				list_value.add(new BasicNameValuePair("height", chizi_view.Getcurheight()));
				list_value.add(new BasicNameValuePair("weight", mView1.GetCurWeight()));
				list_value.add(new BasicNameValuePair("health_add_date", clickdata));
				// The signature covers timestamp, child_id, height, weight and clickdata in that
				// order, the same values as the fields above.
				list_value.add(new BasicNameValuePair("sign", BaseToll
						.Sing_Md5(time
								+ Public.login_dto.getData().getChild_id()+chizi_view.Getcurheight()+mView1.GetCurWeight()+clickdata)));

				list_value = HttpUtil.postresult(list_value);
				LoadDialog loadDia = new LoadDialog(this, true, "child/sethealth");
				loadDia.execute(new LoadDialog.CallBack() {
					@Override
					public void getResult(String result) {
						if (result != null) {
							try {
								JSONObject json = new JSONObject(result);
								// On a non-success code the server's errmsg is shown and the
								// screen stays open for another try.
								if (BaseToll.CheckJson(json.getString("errcode"))) {
									ShowToast("记录成功");
									AddHealthActivity.this.finish();
								} else {
									ShowToast("" + json.get("errmsg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								ShowToast("数据异常");
							}
						} else {
							ShowToast("请检查网络 ");
						}
					}
				}, list_value, null, null);
			}
				
		}
		/**
		 * commit writes synchronously and overwrites the previous pair under the same two keys.
		 */
		public void saveCurWeight(String weight,String height) {       
       	settings = getSharedPreferences("curdata", MODE_PRIVATE);	       	
       	SharedPreferences.Editor editor = settings.edit();
       	editor.putString("weight", weight);
       	editor.putString("height", height);
       	editor.commit();   	
          }
          /**
           * Returns the value from the intent or its default, not what saveCurWeight stored.
           */
          public String readCurWeight() {      	
       	return clickedWeight;     	
          }	
          public String readCurHeight() {      	
        	return clickedHeight;     	
           }
		@Override
		protected void onDestroy() {
			super.onDestroy();
			 mView1.destory();
			 chizi_view.desdory();
		}
 
}
