/*
 * Shows product categories as a row of tabs and the products of the chosen category in either a
 * list or a grid. onCreateView starts a product/category request, and its callback fills the
 * category list and calls init, which builds one tab per category and clicks the first. A tab
 * click requests product/list for that category, shows the ListView or the GridView depending on
 * the category's template value, and moves the orange indicator. The product callback replaces
 * listInfos and sends a message to the handler, which sets the adapter on the visible view. Item
 * clicks then read listInfos by position to open the detail screen.
 */
package com.zenvitor.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvitor.adapter.FiveLvadapter;
import com.zenvitor.bean.FiveFramentInfo;
import com.zenvitor.bean.FiveListInfo;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.example.appuninstalldemo.CommDetailAty;
import com.example.appuninstalldemo.MainActivity_Main;
import com.example.appuninstalldemo.R;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FiveFrament extends Fragment implements AdapterView.OnItemClickListener {

	MainActivity_Main activity;
	private View view;
	private ArrayList<FiveFramentInfo> arrayList;
	private GridView gv;
	private ListView lv;
	private ArrayList<View> list;
	private ArrayList<FiveListInfo> listInfos;
	View loadview = null;
	/**
	 * Built with no Looper argument, the handler delivers on the thread that created the fragment;
	 * message 1 fills the ListView and message 2 fills the GridView, both with the current
	 * listInfos and the type string that matches the view.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				lv.setAdapter(new FiveLvadapter(activity, listInfos, "1",
						activity));
				break;
			case 2:
				gv.setAdapter(new FiveLvadapter(activity, listInfos, "2",
						activity));
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_five, container, false);
		activity = (MainActivity_Main) getActivity();
		getData();
		return view;
	}

	private void init() {

		LinearLayout llt = (LinearLayout) view.findViewById(R.id.five_llt);
		lv = (ListView) view.findViewById(R.id.five_lv);
		gv = (GridView) view.findViewById(R.id.five_gv);
		lv.setOnItemClickListener(this);
		gv.setOnItemClickListener(this);
		// Each tab is a quarter of the screen width, so a 1080-pixel screen gives 270-pixel tabs
		// and four tabs fill one screen width.
		int pixels = getPixels();
		list = new ArrayList<View>();

		for (int i = 0; i < arrayList.size(); i++) {

			final View tab = View.inflate(getActivity(),
					R.layout.five_fragment_style, null);
			TextView tv = (TextView) tab.findViewById(R.id.five_style_tv);
			final View indicator = tab.findViewById(R.id.five_style_view);

			tv.setText(arrayList.get(i).getName());
			// The tab's id is its index, which the click handler uses to find the category in
			// arrayList and the indicator in list, so list stays parallel to arrayList.
			tab.setId(i);
			list.add(indicator);
			
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					pixels / 4, LinearLayout.LayoutParams.MATCH_PARENT);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					FiveFramentInfo category = arrayList.get(tab.getId());
					String category_tpl = category.getProduct_category_tpl();
					String id = category.getProduct_category_id();
					// Template "1" means the list layout and any other value goes to the grid; the
					// type string passed along tells the product callback which handler message to
					// send.
					if (category_tpl.equals("1")) {
						getListData(id, "1");
						lv.setVisibility(View.VISIBLE);
						gv.setVisibility(View.GONE);
					} else {
						getListData(id, "2");
						gv.setVisibility(View.VISIBLE);
						lv.setVisibility(View.GONE);
					}
					setBackColor(tab.getId());
				}
			});
			llt.addView(tab, params);
			
			// Clicking the first tab once it is added loads its products and highlights it, so the
			// screen opens on category 0.
			if (i==0) {
				tab.performClick();
			}
		}

	}

	/**
	 * Colors only the indicator at position and makes every other one fully transparent, since
	 * #00000000 has zero alpha.
	 */
	private void setBackColor(int position) {
		for (int i = 0; i < list.size(); i++) {
			if (i == position) {
				list.get(i).setBackgroundColor(Color.parseColor("#f09549"));
			}else {
				list.get(i).setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
	}

	private int getPixels() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	private void getData() {

		ArrayList<BasicNameValuePair> arrayList = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> post;
		LoadDialog loadDialog;
		String time_cur = BaseToll.MilliTime_Ten();

		arrayList.add(new BasicNameValuePair("timestamp", time_cur));
		arrayList.add(new BasicNameValuePair("pid", "0"));
		// The signature is computed over the timestamp string followed by the pid value 0,
		// matching the two parameters sent with it.
		arrayList.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + "" + 0)));
		post = HttpUtil.postresult(arrayList);
		loadDialog = new LoadDialog(activity, true, "product/category");
		loadDialog.execute(new LoadDialog.CallBack() {
			public void getResult(String result) {

				// The category list is replaced on each response; a JSON error midway keeps the
				// categories parsed so far, and init still runs with them.
				FiveFrament.this.arrayList = new ArrayList<FiveFramentInfo>();
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						JSONArray jsonArray = object.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							FiveFramentInfo info = new FiveFramentInfo();
							info.setProduct_category_id(jsonObject
									.getString("product_category_id"));
							info.setName(jsonObject.getString("name"));
							info.setPid(jsonObject.getString("pid"));
							info.setProduct_category_tpl(jsonObject
									.getString("product_category_tpl"));
							FiveFrament.this.arrayList.add(info);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// init runs only once the response arrives, because it builds the tabs from
					// the category list.
					init();
				} else {
					activity.ShowToast("请检查网络 ");
				}
			}
		}, post, null, null);

	}

	private void getListData(String id, final String type) {

		ArrayList<BasicNameValuePair> arrayList = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> post;
		LoadDialog loadDialog;
		String time_cur = BaseToll.MilliTime_Ten();

		arrayList.add(new BasicNameValuePair("timestamp", time_cur));
		arrayList.add(new BasicNameValuePair("product_category_id", id));
		// The signature covers the timestamp followed by the category id, matching the
		// product_category_id parameter.
		arrayList.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + "" + id)));

		post = HttpUtil.postresult(arrayList);

		loadDialog = new LoadDialog(activity, true, "product/list");
		loadDialog.execute(new LoadDialog.CallBack() {
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						// The list is parsed apart and replaces listInfos, with the UI update,
						// only after every item parses; a JSON error keeps the shown list.
						ArrayList<FiveListInfo> infos = new ArrayList<FiveListInfo>();
						JSONArray jsonArray = object.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							FiveListInfo listInfo = new FiveListInfo();
							listInfo.setProduct_id(jsonObject
									.getString("product_id"));
							listInfo.setProduct_name(jsonObject
									.getString("product_name"));
							listInfo.setProduct_intro(jsonObject
									.getString("product_intro"));
							listInfo.setProduct_androiddesc(jsonObject
									.getString("product_androiddesc"));
							listInfo.setProduct_quantity(jsonObject
									.getString("product_quantity"));
							listInfo.setProduct_oldprice(jsonObject
									.getString("product_oldprice"));
							listInfo.setProduct_nowprice(jsonObject
									.getString("product_nowprice"));
							listInfo.setProduct_thumb(jsonObject
									.getString("product_thumb"));
							listInfo.setProduct_image(jsonObject
									.getString("product_image"));
							listInfo.setProduct_date(jsonObject
									.getString("product_date"));
							listInfo.setProduct_desc(jsonObject
									.getString("product_desc"));
							infos.add(listInfo);
						}
						listInfos = infos;

						// type decides which view receives the adapter, matching the visibility
						// set when the tab was clicked.
						if (type.equals("1")) {
							handler.sendEmptyMessage(1);
						} else {
							handler.sendEmptyMessage(2);
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					activity.ShowToast("请检查网络 ");
				}

			}
		}, post, null, null);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
		Bundle bun = new Bundle();
		// position indexes the most recently loaded listInfos; the product id and current price go
		// to the detail activity, and the list and the grid open the same screen.
		bun.putString("id", listInfos.get(position).getProduct_id());
		bun.putString("price", listInfos.get(position).getProduct_nowprice());
		switch (parent.getId()) {
		case R.id.five_lv:
			activity.ToIntent(CommDetailAty.class, bun, false);
			break;
		case R.id.five_gv:
			activity.ToIntent(CommDetailAty.class, bun, false);
			break;
		}
	}

}
