/*
 * Shows a child's growth records as a list, plus reference height and weight values, reading both
 * from the network and caching the raw JSON replies in SharedPreferences. init first renders any
 * cached replies so the screen has content offline, then requests child/healthdata once. onResume
 * requests child/health each time the screen comes to the foreground, so the list is refreshed
 * after returning from AddHealthActivity. Successful replies are written to the cache and passed
 * to showHealth or showHeight, which parse them and update the views. Buttons and list items open
 * further screens only while BaseToll.NetworkIsConnect reports a connection.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_Health;
import com.zenvitor.Dto_data.Data_Health;
import com.zenvitor.adapter.Health_ListAdapter;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthActivity extends BaseActivity {
	/**
	 * Reassigned between the "height" and "health" preference files, so it points at whichever was
	 * opened last; each use reopens the file it needs first.
	 */
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ListView simi_list;
	ImageView image_add;
	Activity activity;
	/**
	 * Latest parsed child/health reply, overwritten by both the network callback and showHealth.
	 */
	Request_Health dto;
	private TextView refHeight;
	private TextView refWeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		activity = GetContext();
		setMenuText(true, "发育档案", false, null);
		simi_list = (ListView) findViewById(R.id.simi_list);
		refHeight = (TextView) findViewById(R.id.referenceheight);
		refWeight= (TextView) findViewById(R.id.referenceweight);
		/*******身高分析**********/
		findViewById(R.id.button1).setOnClickListener(this);
		/*******体重分析**********/
		findViewById(R.id.button2).setOnClickListener(this);
		
		
		image_add = (ImageView) findViewById(R.id.image_add);
		image_add.setOnClickListener(this);
		
		// Cached reference reply from an earlier run; the empty default means nothing is cached,
		// and the labels keep their layout text.
		preferences = getSharedPreferences("height", Context.MODE_PRIVATE);
		String h = preferences.getString("height", "");
		if(!h.equals("")){
		showHeight(h);
		}

		preferences = getSharedPreferences("health", Context.MODE_PRIVATE);
		String result = preferences.getString("health", "");
		if(!result.equals("")){
		showHealth(result);
		}
		
		// Opens AddHealthActivity for the tapped record, passing its weight as "w", height as "h"
		// and add date as "data", all taken from the adapter's item at that position.
		simi_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if(BaseToll.NetworkIsConnect(activity))
				{
					Bundle bun = new Bundle();
					bun.putString("w", ((Data_Health)((Health_ListAdapter)simi_list.getAdapter()).getMyData(position)).getHealth_weight());
					bun.putString("h", ((Data_Health)((Health_ListAdapter)simi_list.getAdapter()).getMyData(position)).getHealth_height());
					bun.putString("data", ((Data_Health)((Health_ListAdapter)simi_list.getAdapter()).getMyData(position)).getHealth_add_date());
					ToIntent(AddHealthActivity.class, bun, false);
				}
				else{
					ShowToast("请先连接网络");
				}
				
			}
		});
		
		// Requested once per creation, unlike the list, which onResume reloads.
		getRefHeightData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.image_add:

			if(BaseToll.NetworkIsConnect(activity))
			{
				ToIntent(AddHealthActivity.class, null, false);
			}
			else{
				ShowToast("请先连接网络");
			}
			
			break;
		
		// Both analysis buttons open HealthAnalyzeAty and differ only in the "type" extra,
		// "height" or "weight", which selects that screen's chart setup.
		case R.id.button1:
			if(BaseToll.NetworkIsConnect(activity))
			{
				Bundle bundle = new Bundle();
				bundle.putString( "type","height");
				ToIntent(HealthAnalyzeAty.class, bundle, false);
			}
			else{
				ShowToast("请先连接网络");
			}
			break;
		case R.id.button2:
			if(BaseToll.NetworkIsConnect(activity))
			{
				Bundle bundle = new Bundle();
				bundle.putString( "type","weight");
				ToIntent(HealthAnalyzeAty.class, bundle, false);
			}
			else{
				ShowToast("请先连接网络");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 加载数据
	 */
	private void Sendata() {
		ArrayList<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		Params.add(new BasicNameValuePair("timestamp", time_cur));
		// The child id comes from the shared login reply, so this needs Public.login_dto to hold
		// data with a child.
		Params.add(new BasicNameValuePair("child_id", Public.login_dto.getData()
				.getChild().getChild_id()));
		Params.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Public.login_dto.getData().getChild().getChild_id())));
		Params = HttpUtil.postresult(Params);
		LoadDialog dialog = new LoadDialog(HealthActivity.this, true, "child/health");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {

				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						dto = GetGson().fromJson(json.toString(),
								Request_Health.class);
						// The raw reply string, not the parsed object, is cached so init can
						// rebuild the list later through the same showHealth path.
						if (BaseToll.CheckJson(dto.getErrcode())) {

							preferences = getSharedPreferences("health", Context.MODE_PRIVATE);
							editor = preferences.edit();
							editor.putString("health", result).commit();

							// showHealth parses the reply again and replaces the list's adapter
							// with a new one.
							showHealth(result);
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
		}, Params, null, null);

	}
	/*********************获取参考身高体重**********************/
	private void getRefHeightData()
	{
		System.out.println("ssssssssssssssssssss");
		ArrayList<BasicNameValuePair> Params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		Params.add(new BasicNameValuePair("timestamp", time_cur));
		Params.add(new BasicNameValuePair("child_id", Public.login_dto.getData()
				.getChild().getChild_id()));
		Params.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Public.login_dto.getData().getChild().getChild_id())));
		Params = HttpUtil.postresult(Params);
		LoadDialog dialog = new LoadDialog(HealthActivity.this, true, "child/healthdata");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {

				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						String errcode = json.getString("errcode");
						// Unlike the other requests, success here is tested directly as errcode
						// "0", and any other code shows nothing.
						if(errcode.equals("0")){
							preferences = getSharedPreferences("height", Context.MODE_PRIVATE);
							editor = preferences.edit();
							editor.putString("height", result).commit();
						showHeight(result);
						}
						
					} catch (Exception e) {
						ShowToast("数据异常");
					}
				} else {
					ShowToast("请检查网络 ");
				}
			}
		}, Params, null, null);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs right after onCreate, so the list request is sent on first display as well as
		// on every return.
		Sendata();
	}
	
	/**
	 * Used by both the cache path and the network path; a non-JSON string only prints a stack
	 * trace, and a failing errcode shows that reply's errmsg.
	 */
	private void showHealth(String result){
		
		try {
			JSONObject json = new JSONObject(result);
			dto = GetGson().fromJson(json.toString(),
					Request_Health.class);
			if (BaseToll.CheckJson(dto.getErrcode())) {
				Health_ListAdapter adapter = new Health_ListAdapter(
						GetContext(), dto);
				simi_list.setAdapter(adapter);
			} else {
				ShowToast(dto.getErrmsg());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showHeight(String result){
		try {
			JSONObject object = new JSONObject(result);
			// The "data" value is read as a string and parsed again as an object holding the two
			// averages; a missing key throws and leaves the labels unchanged.
			String data = object.getString("data");
			JSONObject jsonobj = new JSONObject(data);
			String h =jsonobj.getString("child_health_data_height_average");
			String w =jsonobj.getString("child_health_data_weight_average");
			// For averages "110" and "19" the labels read 参考身高：110CM and 参考体重：19KG.
			refHeight.setText("参考身高：" + h+"CM");
			refWeight.setText("参考体重：" + w+"KG");
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
