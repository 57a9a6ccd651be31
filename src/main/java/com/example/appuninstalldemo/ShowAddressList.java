/*
 * Shows the logged-in user's saved addresses and returns the tapped one to the caller. The list is
 * fetched from "user/addresslist" in onResume, so it is reloaded each time the screen comes back
 * into view, including after AddAdressAty (opened by the add button) closes. A tap sends
 * address_id, name, phone and address back through setResult and closes the screen.
 */
package com.example.appuninstalldemo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zenvitor.Dto.Public;
import com.zenvitor.adapter.ShowAddress_ListView_Adapter;
import com.zenvitor.bean.AdressList;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAddressList extends BaseActivity {
	ShowAddress_ListView_Adapter adapter;
	ListView listView;
	List<AdressList> adressLists;
	Button button;
	StringBuffer sb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_address_list);
		setMenuText(true, "选择地址", false, null);
		init();

	}

	@Override
	protected void onResume() {
		// Running the fetch here means every return to this screen sends a new request and
		// rebuilds adressLists and the adapter.
		getAdress();
		super.onResume();
	}

	private void init() {
		sb = new StringBuffer();
		findViewById(R.id.show_address_add_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToIntent(AddAdressAty.class, null, false);
				
			}
		});
		
		listView = (ListView) findViewById(R.id.show_address_list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = getIntent();
				// position indexes adressLists directly; it is the same list handed to the
				// adapter, so rows and entries line up.
				AdressList list = adressLists.get(position);
				intent.putExtra("address_id", list.getAddress_id());
				intent.putExtra("name", list.getName());
				intent.putExtra("phone", list.getNumber());
				intent.putExtra("address", list.getAddress());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void getAdress() {
		// A fresh list is assigned before the request; the adapter is built only once the reply
		// has been parsed.
		adressLists = new ArrayList<AdressList>();

		ArrayList<BasicNameValuePair> value = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> mList = new ArrayList<BasicNameValuePair>();
		String time = BaseToll.MilliTime_Ten();
		mList.add(new BasicNameValuePair("timestamp", time));
		// Requires Public.login_dto to be set. The sign is Sing_Md5 over timestamp + uid.
		mList.add(new BasicNameValuePair("uid", Public.login_dto.getData().getUid()));
		mList.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time + Public.login_dto.getData().getUid())));

		value = HttpUtil.postresult(mList);
		LoadDialog loadDialog = new LoadDialog(this, true, "user/addresslist");
		loadDialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String jsonString) {
				try {
					// Each element of "data" must carry all six string keys. A missing key throws
					// JSONException, which is only printed, so no new adapter is set.
					JSONObject jo = new JSONObject(jsonString);
					JSONArray array = jo.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						AdressList adress = new AdressList();
						JSONObject job = array.getJSONObject(i);
						String name = job.getString("name");
						String mobile = job.getString("mobile");
						String address = job.getString("address");
						String city_id = job.getString("city_id");
						String country_id = job.getString("country_id");
						String address_id = job.getString("address_id");
						adress.setName(name);
						adress.setAddress(address);
						adress.setNumber(mobile);
						adress.setCity_id(city_id);
						adress.setCountry_id(country_id);
						adress.setAddress_id(address_id);
						adressLists.add(adress);
					}
					adapter = new ShowAddress_ListView_Adapter(adressLists);
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, value, null, null);
	}

}
