/*
 * Builds a twelve-page month calendar and lets the user fill it with pictures or buy it. Each page
 * is inflated from layouts[i], and a CENTER_CROP ImageView is added into its llts[i] slot and kept
 * in pics[i], so a page index is also a month index. The dot row follows the pager through
 * onPageSelected. The select button clears the shared MyAdapter.mSelectedImage list and opens the
 * picker. A later "refresh" broadcast makes the inner receiver copy that list onto the months,
 * starting at the current page. The receiver is registered in onCreate and unregistered in
 * onDestroy, so the two calls must stay paired.
 */
package com.example.appuninstalldemo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvitor.Dto.Public;
import com.zenvitor.adapter.ShowPagerAdapter;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.selectpic.MyAdapter;
import com.zenvitor.selectpic.SelectPicGroupAct;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.PictureDuct;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成长台历：十二个月的页面左右滑动，选的图片从当前月份起依次放到各月上，购买同成长书
 */
public class CalendarAty extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	/** 台历的商品id **/
	private static final String PRODUCT_ID = "17";

	/**
	 * Paired by index with llts; both arrays must keep the same length and order, or a page would
	 * look up another month's slot id.
	 */
	private int[] layouts = { R.layout.calendar_one_month,
			R.layout.calendar_two_month, R.layout.calendar_three_month,
			R.layout.calendar_four_month, R.layout.calendar_five_month,
			R.layout.calendar_six_month, R.layout.calendar_seven_month,
			R.layout.calendar_eight_month, R.layout.calendar_nine_month,
			R.layout.calendar_ten_month, R.layout.calendar_eleven_month,
			R.layout.calendar_twelve_month };
	/** 每个月放图片的位置 **/
	private int[] llts = { R.id.calendar_one_llt, R.id.calendar_two_llt,
			R.id.calendar_three_llt, R.id.calendar_four_llt,
			R.id.calendar_five_llt, R.id.calendar_six_llt,
			R.id.calendar_seven_llt, R.id.calendar_eight_llt,
			R.id.calendar_nine_llt, R.id.calendar_ten_llt,
			R.id.calendar_eleven_llt, R.id.calendar_twelve_llt };

	private ViewPager vp;
	private LinearLayout llt_point;// 小圆点的容器
	private ArrayList<View> views;
	private ImageView[] points;
	/** 每个月的图片 **/
	private ImageView[] pics;

	private brocast receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_aty);
		setMenuText(true, getString(R.string.title_activity_calendar_aty),
				false, null);
		init();
		receiver = new brocast();
		registerReceiver(receiver, new IntentFilter("refresh"));
	}

	private void init() {
		vp = (ViewPager) findViewById(R.id.calendar_vp);
		llt_point = (LinearLayout) findViewById(R.id.calendar_llt_point);
		findViewById(R.id.calendar_tv_selectpic).setOnClickListener(this);
		findViewById(R.id.calendar_tv_buy).setOnClickListener(this);

		views = new ArrayList<View>();
		// Sized from layouts so that pics[i] is the image on page i.
		pics = new ImageView[layouts.length];
		for (int i = 0; i < layouts.length; i++) {
			View view = View.inflate(this, layouts[i], null);
			LinearLayout llt = (LinearLayout) view.findViewById(llts[i]);
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The picture fills the whole slot, and CENTER_CROP trims whatever does not match its
			// shape.
			llt.addView(iv, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			pics[i] = iv;
			views.add(view);
		}
		// One dot per page, with the first marked because the pager opens on page 0.
		points = PubWay.addPoints(this, llt_point, layouts.length);
		setPoint(0);
		vp.setAdapter(new ShowPagerAdapter(views));
		vp.setOnPageChangeListener(this);
	}

	private void setPoint(int position) {
		for (int i = 0; i < points.length; i++) {
			if (i == position) {
				points[i].setBackgroundResource(R.drawable.comm_detail_on);
			} else {
				points[i].setBackgroundResource(R.drawable.comm_detail);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.calendar_tv_selectpic:
			// Emptied before opening the picker so the receiver sees only the pictures chosen this
			// time.
			MyAdapter.mSelectedImage.clear();
			startActivity(new Intent(this, SelectPicGroupAct.class));
			break;
		case R.id.calendar_tv_buy:
			getOrder(Public.login_dto.getData().getUid());
			break;
		}
	}

	private void getOrder(String uid) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		params.add(new BasicNameValuePair("timestamp", time_cur));
		params.add(new BasicNameValuePair("product_id", PRODUCT_ID));
		params.add(new BasicNameValuePair("amount", "1"));
		params.add(new BasicNameValuePair("uid", uid));
		// The sign covers timestamp, product id, amount "1" and uid in that order; changing any
		// sent value means changing it here too.
		params.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ PRODUCT_ID + "1" + uid)));

		params = HttpUtil.postresult(params);
		LoadDialog dialog = new LoadDialog(this, true, "product/buy");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result);
						if (BaseToll.CheckJson(object.getString("errcode"))) {
							JSONObject temp = object.getJSONObject("data");

							// These keys, including the spelling "prince", are what OrderDetailAty
							// is given; count matches the amount of 1 that was ordered.
							Bundle bundle = new Bundle();
							bundle.putString("picaddress",
									temp.getString("product_thumb"));
							bundle.putString("name",
									temp.getString("product_name"));
							bundle.putString("intro",
									temp.getString("product_intro"));
							bundle.putString("prince",
									temp.getString("product_nowprice"));
							bundle.putString("ordernum",
									temp.getString("order_number"));
							bundle.putString("count", "1");
							ToIntent(OrderDetailAty.class, bundle, false);
						} else {
							ShowToast(object.getString("errmsg"));
						}
					} catch (JSONException e) {
						// A malformed reply is only logged, and no message reaches the user.
						e.printStackTrace();
					}
				} else {
					// A null result is treated as a network failure.
					ShowToast("请检查网络");
				}
			}
		}, params, null, null);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		setPoint(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static list keeps pictures from carrying over to the next screen that uses
		// the picker.
		unregisterReceiver(receiver);
		MyAdapter.mSelectedImage.clear();
	}

	/**
	 * 选图界面点"确定"后，从当前月份起每月放一张，超出十二月的不用
	 */
	class brocast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Filling starts at the visible page. With page 9 showing and five pictures, pages 9,
			// 10 and 11 get pictures 0 to 2, and the loop stops when month reaches 12.
			int month = vp.getCurrentItem();
			for (int i = 0; i < MyAdapter.mSelectedImage.size()
					&& month < pics.length; i++, month++) {
				// 缩小解码，长边不小于600像素
				pics[month].setImageBitmap(new PictureDuct().getScaledBitmap(MyAdapter.mSelectedImage.get(i), 600));
			}
			// Cleared after use so that a repeated broadcast does not place the same pictures
			// again.
			MyAdapter.mSelectedImage.clear();
		}
	}

}
