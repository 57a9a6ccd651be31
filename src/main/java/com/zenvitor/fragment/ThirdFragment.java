/*
 * Shows a tab with an ad banner and a list of article categories, both loaded by signed POST
 * requests when the view is created. Each request builds timestamp and sign parameters, runs
 * through LoadDialog, and parses the reply with the host activity's Gson into dto_round or
 * dto_cate. Banner taps reach mHandler as AD_ONCLICK messages carrying an item index, and list
 * taps go through the RecyclerView listener; both open another activity through the host's
 * ToIntent. Showing the fragment again retries any request that has not yet produced a DTO.
 */
package com.zenvitor.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenvitor.Dto.Request_Category;
import com.zenvitor.Dto.Request_Roundlist;
import com.zenvitor.adapter.Three_FragmentAdapter;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.AdBannerView;
import com.zenvitor.weight.LoadDialog;
import com.example.appuninstalldemo.ArticleListActivity;
import com.example.appuninstalldemo.MainActivity_Main;
import com.example.appuninstalldemo.R;
import com.example.appuninstalldemo.Web_ArticleActivity;

import io.simi.widget.RecyclerView;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ThirdFragment extends Fragment {
	View view;
	MainActivity_Main activity;
	RecyclerView simi_list_fragmentthree;
	RelativeLayout layout_ad;
	private AdBannerView mAdBannerView = null;
	Request_Category dto_cate = null;
	Request_Roundlist dto_round =null;
	private static final int AD_ONCLICK = 0x44;
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch(msg.what) {
				case AD_ONCLICK:
					Bundle bun = new Bundle();
					// msg.obj holds the tapped banner position, read through toString; an obj of
					// "2" opens the third round-list item.
					bun.putString("test",dto_round.getData().get(Integer.parseInt(msg.obj.toString())).getArticle_id());
					bun.putString("article_name",dto_round.getData().get(Integer.parseInt(msg.obj.toString())).getTitle());
					activity.ToIntent(Web_ArticleActivity.class, bun, false);
					break;
				default:
					break;
			}
		}
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// init must run first, because both request callbacks use the activity and views it looks
		// up.
		view = inflater.inflate(R.layout.fragment_three, container, false);
		init();
		getdata_AD();
		getdata_List();
		return view;
	}

	private void init() {
		// The host must be MainActivity_Main, or this cast throws.
		activity = (MainActivity_Main) getActivity();
		layout_ad = (RelativeLayout) view.findViewById(R.id.layout_ad);
		mAdBannerView = (AdBannerView) view.findViewById(R.id.adBannerView1);
		simi_list_fragmentthree = (RecyclerView) view
				.findViewById(R.id.simi_list_fragmentthree);
		simi_list_fragmentthree.setLayoutManager(new LinearLayoutManager(
				activity));
		// The adapter is set only after dto_cate is parsed, so the position always indexes a loaded
		// category list.
		simi_list_fragmentthree.setOnItemClickListener(new RecyclerView.OnItemClickListener() {

			@Override
			public void onItemClick(View arg0, int position) {
				Bundle bun = new Bundle();
				bun.putString("test", dto_cate.getData().get(position).getName());
				bun.putString("id",dto_cate.getData().get(position).getArticle_category_id());
				activity.ToIntent(ArticleListActivity.class,bun,false);
			}
		});

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// A request is repeated only while its DTO is still null; dto_cate is assigned before
		// errcode is checked, so a server error reply also counts as loaded.
		if (!hidden) {
			if(dto_round == null){
				getdata_AD();
			}
			if(dto_cate == null){
				getdata_List();
			}
		}
	}
	//轮播广告
	private void getdata_AD() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		list.add(new BasicNameValuePair("timestamp", time_cur));
		// The sign is built from the same timestamp string that is sent, so the two must come from
		// one call.
		list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur)));
		// The list actually sent is whatever HttpUtil.postresult returns.
		list = HttpUtil.postresult(list);

		LoadDialog dialog = new LoadDialog(activity,true,"article/roundlist");
		dialog.execute(new LoadDialog.CallBack() {
			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						Log.i("=====广告=======",result+"");
						JSONObject json = new JSONObject(result);
						// Going through JSONObject first means a reply that is not a JSON object
						// throws and falls through to hiding the banner.
						dto_round = activity.GetGson().fromJson(json.toString(), Request_Roundlist.class);
						layout_ad.setVisibility(View.VISIBLE);
						// handleMessage acts only on messages whose what equals this flag.
						mAdBannerView.setClickFlag(AD_ONCLICK);
						mAdBannerView.init(mHandler,dto_round, BaseToll.SetXutilBitmap(getActivity()));
						return;
					} catch (Exception e) {
					}
				}
				// no result or unparsable response: hide the banner
				layout_ad.setVisibility(View.GONE);
			}
		}, list, null,null);
	}
	//文章标签列表
	private void getdata_List() {
		ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		list.add(new BasicNameValuePair("timestamp", time_cur));
		list.add(new BasicNameValuePair("pid", "15"));
		// The signed string is the timestamp followed by the pid, so changing pid means changing
		// both this and the line above.
		list.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + "15")));// timestamp+pid进行加密校验
		list = HttpUtil.postresult(list);

		LoadDialog dialog = new LoadDialog(activity,true,"article/category");
		dialog.execute(new LoadDialog.CallBack() {
			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject json = new JSONObject(result);
						dto_cate = activity.GetGson().fromJson(json.toString(), Request_Category.class);
						// On a failed errcode no adapter is set, so the list stays empty and the
						// server's errmsg is shown.
						if (BaseToll.CheckJson(dto_cate.getErrcode())) {
							Three_FragmentAdapter adapter = new Three_FragmentAdapter(dto_cate,activity);
							simi_list_fragmentthree.setAdapter(adapter);
						}else {
							activity.ShowToast(dto_cate.getErrmsg());
						}
					} catch (Exception e) {
						activity.ShowToast("数据异常");
					}
				}else {
					// Only a null result shows the network toast. Parse errors show their own.
					activity.ShowToast("请检查网络 ");
				}
			}
		}, list, null,null);
	}
}
