/*
 * Shows a child's growth diary as swipeable pages and lets the user order it. On start it fetches
 * the category list and shows a four-choice dialog. The chosen category's entries are fetched,
 * paired two per page by dataJoin, and built into ViewPager pages by addView; a bottom label
 * tracks the current page. Network callbacks only store data and post a message code to handler,
 * which does the UI work. The buy button sends an order for the chosen category and opens the
 * order detail screen with the reply.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Public;
import com.zenvitor.adapter.GrowBookAdapter;
import com.zenvitor.bean.GrowBookInfo;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 成长日记activity
 */
public class GrowBookAty extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {

	/**
	 * Same object as this. Used as the Context for inflating page views and as the activity the
	 * category dialog's cancel button finishes.
	 */
	GrowBookAty aty;

	private LinearLayout llt_bottom;

	private ViewPager vp;
	/**
	 * Page views built by addView, one per paired entry; onPageSelected reads its size for the
	 * page label.
	 */
	private ArrayList<View> list;

	private TextView tv_one, tv_two, tv_three, tv_four;

	/**
	 * After dataJoin, each element holds up to two entries whose fields are joined with "*".
	 */
	private ArrayList<GrowBookInfo> bookInfos;

	private ImageLoader mImageLoader;

	/**
	 * Holds three strings under the keys "name", "color" and "id", each listing every category's
	 * value followed by "|". showDialog splits them back into parallel arrays.
	 */
	Map<String, String> map = new HashMap<String, String>();

	/**
	 * Category picked in the dialog. The buy button sends it with the order, so it stays null
	 * until a choice is made.
	 */
	String post_category_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grow_book_aty);

        mImageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);


		aty = this;

		// init must run first because the response handler later uses vp and llt_bottom.
		init();
		getList();

	}

	private void init() {
		vp = (ViewPager) findViewById(R.id.growbook_vp);
		vp.setOnPageChangeListener(this);

		llt_bottom = (LinearLayout) findViewById(R.id.grow_book_llt_bottom);

		findViewById(R.id.grow_book_back).setOnClickListener(this);

		findViewById(R.id.grow_book_buy).setOnClickListener(this);

		// Moves the label container to the top of its parent's drawing order so it stays visible
		// over the pager.
		llt_bottom.bringToFront();

	}

	/**
	 * @Description 获取目录数据
	 */
	private void getList() {
		// Each request signs its values with Sing_Md5 over the timestamp followed by the other
		// values in the order they were added. Here that is time + "0".
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		params.add(new BasicNameValuePair("timestamp", time_cur));
		params.add(new BasicNameValuePair("pid", "0"));
		params.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ "0")));

		params = HttpUtil.postresult(params);
		LoadDialog dialog = new LoadDialog(this, true, "post/category");

		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				// A null result is treated as a network failure: a toast is shown and the dialog
				// never opens.
				if (null != result) {
					try {
						JSONObject object = new JSONObject(result);

						JSONArray temp = object.getJSONArray("data");

						// This local post_category_id accumulates ids for the map; it does not set
						// the field. Each value gets a trailing "|", e.g. two names give "A|B|".
						String name, color, post_category_id;
						name = "";
						color = "";
						post_category_id = "";

						for (int i = 0; i < temp.length(); i++) {
							JSONObject ob = temp.getJSONObject(i);

							name = name + ob.getString("name") + "|";
							color = color + ob.getString("color") + "|";
							post_category_id = post_category_id
									+ ob.getString("post_category_id") + "|";

						}

						map.put("name", name);
						map.put("color", color);
						map.put("id", post_category_id);
						// Code 0 makes handler open the category dialog.
						handler.sendEmptyMessage(0);

					} catch (JSONException e) {
						// On a parse failure no message is sent, so the category picker never
						// appears; a toast says so.
						e.printStackTrace();
						PubWay.showToast(GrowBookAty.this, "数据异常");
					}
				} else {
					PubWay.showToast(GrowBookAty.this, "请检查网络");
				}

			}
		}, params, null, null);
	}

	@SuppressWarnings("deprecation")
	private int getPixelsH() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}

	@SuppressWarnings("deprecation")
	private int getPixelsW() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels;
	}

	/**
	 * Rounds to the nearest pixel: 20 dp at density 3 gives 20*3+0.5 = 60.5, which becomes 60.
	 */
	private int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * @Description 目录列表点击获取
	 * @param post_category_id
	 */
	private void getListItem(String post_category_id) {
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		params.add(new BasicNameValuePair("timestamp", time_cur));
		// Public.data_child must already be set. The sign is time + child id + category id,
		// matching the parameter order.
		params.add(new BasicNameValuePair("child_id", Public.data_child
				.getChild_id()));
		params.add(new BasicNameValuePair("post_category_id",
				post_category_id));
		params.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Public.data_child.getChild_id() + post_category_id)));

		params = HttpUtil.postresult(params);
		LoadDialog dialog = new LoadDialog(this, true, "post/booklist");

		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (null != result) {
					System.out.println("--item--" + result);
					try {
						JSONObject object = new JSONObject(result);
						JSONArray temp = object.getJSONArray("data");

						// A new list replaces the previous category's entries each time a category
						// is picked.
						bookInfos = new ArrayList<GrowBookInfo>();

						for (int i = 0; i < temp.length(); i++) {
							GrowBookInfo bookInfo = new GrowBookInfo();

							JSONObject ob = temp.getJSONObject(i);

							bookInfo.setPost_content(ob
									.getString("post_content"));

							// An empty text becomes " " because dataJoin joins texts with "*" and
							// addView splits on "*", and String.split drops trailing empty
							// strings. "a*" would split to just ["a"], while "a* " keeps two
							// slots, so text_content[1] exists.
							if (ob.getString("text_content").equals("")) {
								bookInfo.setText_content(" ");
							} else {
								bookInfo.setText_content(ob
										.getString("text_content"));
							}

							bookInfos.add(bookInfo);
						}

						// Pairs entries two per page before handler code 1 builds the views.
						bookInfos = dataJoin(bookInfos);
						handler.sendEmptyMessage(1);

					} catch (JSONException e) {
						e.printStackTrace();
						// On a parse failure, code 2 sets the page label to "0/0" and builds no
						// pages.
						handler.sendEmptyMessage(2);
					}
				} else {
					PubWay.showToast(GrowBookAty.this, "请检查网络");
				}

			}
		}, params, null, null);
	}

	/**
	 * @Description 显示目录列表
	 * @param ctx
	 * @param activity
	 */
	private void showDialog(Context ctx, final Activity activity) {
		final AlertDialog dlg = new AlertDialog.Builder(ctx).create();
		// The dialog cannot be dismissed by back or outside touches. The only ways out are picking
		// a category or cancelling, which closes the screen.
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.grow_show_dlalog);
		tv_one = (TextView) window.findViewById(R.id.grow_show_tv_one);
		tv_two = (TextView) window.findViewById(R.id.grow_show_tv_two);
		tv_three = (TextView) window.findViewById(R.id.grow_show_tv_three);
		tv_four = (TextView) window.findViewById(R.id.grow_show_tv_four);

		// The trailing "|" leaves no extra element because split drops trailing empties. At least
		// four categories are needed, since indexes 0 to 3 are read.
		final String[] name = map.get("name").split("\\|");
		String[] color = map.get("color").split("\\|");
		final String[] id = map.get("id").split("\\|");

		tv_one.setText(name[0]);
		// Each color must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise it
		// throws IllegalArgumentException.
		tv_one.setBackgroundColor(Color.parseColor(color[0]));
		tv_two.setText(name[1]);
		tv_two.setBackgroundColor(Color.parseColor(color[1]));
		tv_three.setText(name[2]);
		tv_three.setBackgroundColor(Color.parseColor(color[2]));
		tv_four.setText(name[3]);
		tv_four.setBackgroundColor(Color.parseColor(color[3]));

		tv_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stored in the field so the buy button orders this same category.
				post_category_id = id[0];
				getListItem(post_category_id);
				dlg.dismiss();
			}
		});
		tv_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				post_category_id = id[1];
				getListItem(post_category_id);
				dlg.dismiss();
			}
		});
		tv_three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				post_category_id = id[2];
				getListItem(post_category_id);
				dlg.dismiss();
			}
		});
		tv_four.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				post_category_id = id[3];
				getListItem(post_category_id);
				dlg.dismiss();
			}
		});

		window.findViewById(R.id.grow_show_tv_canel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling finishes the whole activity, not just the dialog.
				activity.finish();
			}
		});

	}

	/**
	 * Builds LinearLayout params of size w by h with margins in left, top, right, bottom order.
	 */
	private ViewGroup.LayoutParams setWH(int w, int h, int left, int top, int right,
			int bottom) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
		params.setMargins(left, top, right, bottom);
		return params;
	}

	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Rebuilds the bottom label for page index of size pages. The label is 60 dp by 30 dp and
	 * vertically centred. It shows the number of entries reached out of the total, with pages
	 * counted as two entries each.
	 */
	private void setBottomMargin(int index, int size) {
		int bagg = 2;
		// count is pages times two, so a final page holding one entry still adds 2.
		int count = size * bagg;
		int dis = dip2px(20);
		int w = getPixelsW();

		llt_bottom.removeAllViews();

		View view = View.inflate(aty, R.layout.grow_book_bottom, null);
		int dp = dip2px(GrowBookAty.this, 30);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(dp * 2,
				dp);

		TextView textView = (TextView) view
				.findViewById(R.id.grow_book_bottom_tv);

		p.addRule(RelativeLayout.CENTER_VERTICAL);

		// With zero or one page the label reads "count/count", pinned right with a 20 dp margin.
		// For example, size 0 gives "0/0".
		if (count <= 2) {
			textView.setText(count + "/" + count);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			p.setMargins(0, 0, dis, 0);
		} else {
			// k spreads the middle labels across the width. At 1080 px wide and density 3, dis is
			// 60; with 4 pages count is 8 and k is (1080-120)/6 = 160. Page 1 shows "4/8" at left
			// margin 320, page 2 shows "6/8" at 640, and page 3 (count/2-1) shows "8/8" pinned
			// right.
			int k = (w - dis * 2) / (count - 2);
			if (index == 0) {
				textView.setText("2/" + count);
				p.setMargins(dis, 0, 0, 0);
			} else if (index == count / bagg - 1) {
				textView.setText(count + "/" + count);
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				p.setMargins(0, 0, dis, 0);
			} else {
				textView.setText((index + 1) * 2 + "/" + count);
				p.setMargins(index * k * 2, 0, 0, 0);
			}
		}

		llt_bottom.addView(view, p);
		// The same params object is also set on the container itself.
		llt_bottom.setLayoutParams(p);
	}

	/**
	 * @Description 添加框框
	 * @return
	 */
	private ArrayList<View> addView() {
		// Sizes come from screen pixels minus fixed dp reserves: 142 dp off the height and 81 dp
		// off the width.
		ArrayList<View> list = new ArrayList<View>();

		int h = getPixelsH();
		int hh = dip2px(142);
		int w = getPixelsW();
		int ww = dip2px(81);

		for (int i = 0; i < bookInfos.size(); i++) {
			View view = View.inflate(aty, R.layout.growbook_itemstyle_list,
					null);
			LinearLayout llt_one = (LinearLayout) view
					.findViewById(R.id.growbook_itemstyle_llt_one);
			LinearLayout llt_two = (LinearLayout) view
					.findViewById(R.id.growbook_itemstyle_llt_two);

			// "*" separates the page's left and right entries. Within an entry, "|||" separates 1
			// to 3 image paths, and the count picks the one-, two- or three-image layout. An entry
			// with any other count adds nothing to that half.
			String[] post_content = bookInfos.get(i).getPost_content()
					.split("\\*");

			String[] text_content = bookInfos.get(i).getText_content()
					.split("\\*");

			if (post_content[0].split("\\|\\|\\|").length == 1) {
				View left_one = View.inflate(aty, R.layout.growbook_item_one,
						null);
				ImageView iv = (ImageView) left_one
						.findViewById(R.id.growbook_item_one_iv);
				TextView tv = (TextView) left_one
						.findViewById(R.id.growbook_item_one_tv);
				// The image gets two thirds of the free height and the text one third, each minus
				// 6 px for the 3 px margins. With height 1920 and hh 426, that is 1494/3 = 498,
				// giving an image of 990 and text of 492.
				iv.setLayoutParams(setWH(ViewGroup.LayoutParams.MATCH_PARENT,
						(h - hh) / 3 * 2 - 6, 0, 0, 0, 3));
				tv.setLayoutParams(setWH(ViewGroup.LayoutParams.MATCH_PARENT,
						(h - hh) / 3 - 6, 0, 3, 0, 0));

				mImageLoader.loadImage(
						BaseUrl.BaseUrl + post_content[0], iv, true);

				tv.setText(text_content[0]);

				llt_one.addView(left_one);

			} else if (post_content[0].split("\\|\\|\\|").length == 2) {
				View left_two = View.inflate(aty, R.layout.growbook_item_two,
						null);
				ImageView iv_one = (ImageView) left_two
						.findViewById(R.id.growbook_item_two_iv_one);
				ImageView iv_two = (ImageView) left_two
						.findViewById(R.id.growbook_item_two_iv_two);
				TextView tv = (TextView) left_two
						.findViewById(R.id.growbook_item_two_tv);

				iv_one.setLayoutParams(setWH(ViewGroup.LayoutParams.MATCH_PARENT,
						(h - hh) / 2 - 6, 0, 0, 0, 3));
				// Small tiles are a quarter of the free width minus 6. With width 1080 and ww 243,
				// (837)/4 - 6 = 203.
				iv_two.setLayoutParams(setWH((w - ww) / 4 - 6,
						(h - hh) / 2 - 6, 0, 3, 6, 0));
				tv.setLayoutParams(setWH((w - ww) / 4 - 6, (h - hh) / 2 - 6, 6,
						3, 0, 0));

				mImageLoader.loadImage(BaseUrl.BaseUrl
						+ post_content[0].split("\\|\\|\\|")[0], iv_one, true);
				mImageLoader.loadImage(BaseUrl.BaseUrl
						+ post_content[0].split("\\|\\|\\|")[1], iv_two, true);
				tv.setText(text_content[0]);

				llt_one.addView(left_two);
			} else if (post_content[0].split("\\|\\|\\|").length == 3) {
				View left_three = View.inflate(aty,
						R.layout.growbook_item_three, null);
				ImageView iv_one = (ImageView) left_three
						.findViewById(R.id.growbook_item_three_iv_one);
				ImageView iv_two = (ImageView) left_three
						.findViewById(R.id.growbook_item_three_iv_two);
				ImageView iv_three = (ImageView) left_three
						.findViewById(R.id.growbook_item_three_iv_three);
				TextView tv = (TextView) left_three
						.findViewById(R.id.growbook_item_three_tv);

				iv_one.setLayoutParams(setWH((w - ww) / 4 - 6,
						(h - hh) / 2 - 6, 0, 0, 6, 3));
				iv_two.setLayoutParams(setWH((w - ww) / 4 - 6,
						(h - hh) / 2 - 6, 6, 0, 0, 3));
				iv_three.setLayoutParams(setWH((w - ww) / 4 - 6,
						(h - hh) / 2 - 6, 0, 3, 6, 0));
				tv.setLayoutParams(setWH((w - ww) / 4 - 6, (h - hh) / 2 - 6, 6,
						3, 0, 0));

				mImageLoader.loadImage(BaseUrl.BaseUrl
						+ post_content[0].split("\\|\\|\\|")[0], iv_one, true);
				mImageLoader.loadImage(BaseUrl.BaseUrl
						+ post_content[0].split("\\|\\|\\|")[1], iv_two, true);
				mImageLoader.loadImage(BaseUrl.BaseUrl
						+ post_content[0].split("\\|\\|\\|")[2], iv_three,
						true);

				tv.setText(text_content[0]);

				llt_one.addView(left_three);
			}

			// A page from an odd final entry has no "*" part, so its right half stays empty.
			if (post_content.length != 1) {
				if (post_content[1].split("\\|\\|\\|").length == 1) {
					View right_one = View.inflate(aty,
							R.layout.growbook_item_one, null);
					ImageView iv = (ImageView) right_one
							.findViewById(R.id.growbook_item_one_iv);
					TextView tv = (TextView) right_one
							.findViewById(R.id.growbook_item_one_tv);
					iv.setLayoutParams(setWH(ViewGroup.LayoutParams.MATCH_PARENT,
							(h - hh) / 3 * 2 - 6, 0, 0, 0, 3));
					tv.setLayoutParams(setWH(ViewGroup.LayoutParams.MATCH_PARENT,
							(h - hh) / 3 - 6, 0, 3, 0, 0));

					mImageLoader.loadImage(
							BaseUrl.BaseUrl + post_content[1], iv, true);

					tv.setText(text_content[1]);

					llt_two.addView(right_one);

				} else if (post_content[1].split("\\|\\|\\|").length == 2) {
					View right_two = View.inflate(aty,
							R.layout.growbook_item_two, null);
					ImageView iv_one = (ImageView) right_two
							.findViewById(R.id.growbook_item_two_iv_one);
					ImageView iv_two = (ImageView) right_two
							.findViewById(R.id.growbook_item_two_iv_two);
					TextView tv = (TextView) right_two
							.findViewById(R.id.growbook_item_two_tv);

					iv_one.setLayoutParams(setWH(ViewGroup.LayoutParams.MATCH_PARENT,
							(h - hh) / 2 - 6, 0, 0, 0, 3));
					iv_two.setLayoutParams(setWH((w - ww) / 4 - 6,
							(h - hh) / 2 - 6, 0, 3, 6, 0));
					tv.setLayoutParams(setWH((w - ww) / 4 - 6,
							(h - hh) / 2 - 6, 6, 3, 0, 0));

					mImageLoader.loadImage(BaseUrl.BaseUrl
							+ post_content[1].split("\\|\\|\\|")[0], iv_one,
							true);
					mImageLoader.loadImage(BaseUrl.BaseUrl
							+ post_content[1].split("\\|\\|\\|")[1], iv_two,
							true);
					tv.setText(text_content[1]);

					llt_two.addView(right_two);
				} else if (post_content[1].split("\\|\\|\\|").length == 3) {
					View right_three = View.inflate(aty,
							R.layout.growbook_item_three, null);
					ImageView iv_one = (ImageView) right_three
							.findViewById(R.id.growbook_item_three_iv_one);
					ImageView iv_two = (ImageView) right_three
							.findViewById(R.id.growbook_item_three_iv_two);
					ImageView iv_three = (ImageView) right_three
							.findViewById(R.id.growbook_item_three_iv_three);
					TextView tv = (TextView) right_three
							.findViewById(R.id.growbook_item_three_tv);

					iv_one.setLayoutParams(setWH((w - ww) / 4 - 6,
							(h - hh) / 2 - 6, 0, 0, 6, 3));
					iv_two.setLayoutParams(setWH((w - ww) / 4 - 6,
							(h - hh) / 2 - 6, 6, 0, 0, 3));
					iv_three.setLayoutParams(setWH((w - ww) / 4 - 6,
							(h - hh) / 2 - 6, 0, 3, 6, 0));
					tv.setLayoutParams(setWH((w - ww) / 4 - 6, (h - hh) / 2 - 6,
							6, 3, 0, 0));

					mImageLoader.loadImage(BaseUrl.BaseUrl
							+ post_content[1].split("\\|\\|\\|")[0], iv_one,
							true);
					mImageLoader.loadImage(BaseUrl.BaseUrl
							+ post_content[1].split("\\|\\|\\|")[1], iv_two,
							true);
					mImageLoader.loadImage(BaseUrl.BaseUrl
							+ post_content[1].split("\\|\\|\\|")[2], iv_three,
							true);
					tv.setText(text_content[1]);

					llt_two.addView(right_three);
				}
			}

			list.add(view);
		}

		return list;
	}

	/**
	 * 数据整合
	 * */
	private ArrayList<GrowBookInfo> dataJoin(ArrayList<GrowBookInfo> data) {

		ArrayList<GrowBookInfo> resultData = new ArrayList<GrowBookInfo>();
		String post_category_content = "";
		String text_content = "";
		// Appends each entry followed by "*" and flushes after every odd index or at the last
		// entry. Entries p0, p1, p2 become "p0*p1" and "p2".
		for (int i = 0; i < data.size(); i++) {
			post_category_content = post_category_content
					+ data.get(i).getPost_content() + "*";
			text_content = text_content + data.get(i).getText_content() + "*";
			// && binds tighter than ||, so this reads (odd index) or (last index). That also
			// flushes a single-entry list at i = 0, and an empty list gives an empty result.
			if (i > 0 && i % 2 == 1 || i == data.size() - 1) {
				GrowBookInfo al = new GrowBookInfo();
				// Drops the trailing "*" so the split in addView yields exactly one or two parts.
				al.setPost_content(post_category_content.substring(0,
						post_category_content.length() - 1));
				al.setText_content(text_content.substring(0,
						text_content.length() - 1));
				resultData.add(al);
				post_category_content = "";
				text_content = "";
			}
		}

		return resultData;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Rebuilds the bottom label for the newly shown page, using the page list built by handler
		// code 1.
		setBottomMargin(position, list.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.grow_book_back:
			finish();
			break;
		case R.id.grow_book_buy:
			// Orders the currently chosen category for the logged-in user; Public.login_dto must
			// be set.
			getOrder(Public.login_dto.getData().getUid(), post_category_id);
			break;
		}
	}

	private void getOrder(String uid, String id) {

		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		params.add(new BasicNameValuePair("timestamp", time_cur));
		// Product id and amount are fixed. The sign covers time + "16" + "1" + uid + id in
		// parameter order.
		params.add(new BasicNameValuePair("product_id", "16"));
		params.add(new BasicNameValuePair("amount", "1"));
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("post_category_id", id));
		params.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ "16" + "1" + uid + id)));

		params = HttpUtil.postresult(params);
		LoadDialog dialog = new LoadDialog(this, true, "product/buy");

		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				if (null != result) {
					System.out.println("--订单详情--" + result);
					JSONObject object;
					try {
						object = new JSONObject(result);
						JSONObject temp = object.getJSONObject("data");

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
						// Quantity is always "1", matching the amount sent in the order.
						bundle.putString("count", "1");

						Intent intent = new Intent(GrowBookAty.this,
								OrderDetailAty.class);
						intent.putExtras(bundle);
						startActivity(intent);

					} catch (JSONException e) {
						// A reply that fails to parse is only printed; no toast or navigation
						// follows.
						e.printStackTrace();
					}
				} else {
					PubWay.showToast(GrowBookAty.this, "请检查网络");
				}

			}
		}, params, null, null);

	}

	/**
	 * Created with the activity, so messages are handled on the main thread. Codes: 0 opens the
	 * category dialog, 1 builds the pages, and 2 shows the empty label.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				showDialog(GrowBookAty.this, aty);
				break;
			case 1:
				// Builds the page views first so the label and adapter both see the same list. The
				// label starts at page 0.
				list = addView();
				setBottomMargin(0, list.size());
				vp.setAdapter(new GrowBookAdapter(list, new String[0]));
				break;
			case 2:
				// Shows "0/0" via the count <= 2 case in setBottomMargin.
				setBottomMargin(0, 0);
				break;
			}
		};
	};
}
