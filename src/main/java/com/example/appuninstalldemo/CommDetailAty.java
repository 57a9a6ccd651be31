/*
 * Shows one product's detail screen. On create it posts a signed request for the product, copies
 * the response fields into prodDetailMap, and the main-thread handler then builds a swipeable
 * image pager with dot indicators and fills the purchase popup. Two synced pairs of tab buttons
 * (in-page and the sticky bar llt_two that onScroll toggles) switch between an HTML description
 * WebView and a comment list fetched on demand. Users can post a comment or place an order from
 * the popup, and a successful order opens OrderDetailAty and closes this screen. A background
 * thread sends a page-advance message every five seconds until onDestroy clears isLoop.
 */
package com.example.appuninstalldemo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvitor.Dto.Public;
import com.zenvitor.adapter.GrowBookAdapter;
import com.zenvitor.adapter.ProductCommentListAdapter;
import com.zenvitor.bean.AdressList;
import com.zenvitor.bean.ProductCommentInfo;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.LoadDialog.CallBack;
import com.zenvitor.weight.MyTScrollView;
import com.zenvitor.weight.MyTScrollView.OnScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 * 
 */
public class CommDetailAty extends Activity implements OnPageChangeListener,
		OnScrollListener, OnClickListener {
	/**
	 * top_left and top_right are the tab buttons inside the sticky bar llt_two, and tabDetailBtn
	 * and tabCommentBtn are the in-page tabs; leftClick and rightClick restyle both pairs together
	 * so they always show the same selected tab.
	 */
	private TextView top_left, top_right, tabDetailBtn, tabCommentBtn;
	/**
	 * llt wraps the comment list and is visible only on the comment tab; mLayout's window
	 * y-position becomes layoutHeight; llt_two is the sticky tab bar shown and hidden by onScroll.
	 */
	private LinearLayout llt, mLayout, llt_two;

	/**
	 * Renders the product_desc HTML and is visible only on the detail tab.
	 */
	private WebView wv;
	/**
	 * Purchase popup, built once in init and toggled by the submit button; its fields are filled
	 * by handler case 0.
	 */
	private PopupWindow pop;
	private ViewPager vp;
	/**
	 * One full-size ImageView per image path, used as the pager's pages; handler case 1 uses its
	 * size to decide when to wrap back to the first page.
	 */
	private ArrayList<View> views;
	private LinearLayout llt_point;
	ImageLoader imageLoader;
	private ImageView imageView;
	/**
	 * One dot per image, indexed like the pages; onPageSelected highlights the dot at position
	 * modulo the image count.
	 */
	private ImageView[] imageViews;
	/**
	 * Keeps the auto-advance thread looping; set once images exist and cleared in onDestroy, after
	 * which the thread exits at its next wake-up.
	 */
	private boolean isLoop;
	private ImageView totop;
	/**
	 * Overlay views made visible and brought to front while the popup is open, and hidden again
	 * when it closes.
	 */
	private View view, view1;
	private MyTScrollView sc;
	private List<AdressList> adressLists;
	/* 页面 布局信息 */
	private String[] strings;
	/**
	 * Five times the 10dp pixel value, i.e. 50dp in pixels; used as an offset in the onScroll
	 * thresholds.
	 */
	private int layoutTop;
	/**
	 * Window y-coordinate of mLayout, recorded in onWindowFocusChanged; stays 0 until the window
	 * first gains focus.
	 */
	private int layoutHeight;
	/**
	 * Pixel size of 10dp for this device, computed once in onCreate.
	 */
	private int dip2px;
	private ImageView pop_iv;
	/**
	 * pop_buynum holds the chosen quantity as text; the plus and minus buttons parse and rewrite
	 * it, and submitOrder sends it as the amount.
	 */
	private TextView pop_name, pop_intro, pop_price, pop_num, pop_buynum;
	/**
	 * Fields copied from the product/details response as raw JSON values, so readers call toString
	 * or concatenate them rather than casting, except product_image which handler case 0 casts to
	 * String.
	 */
	private Map<String, Object> prodDetailMap = new HashMap<String, Object>();
	/**
	 * Rebuilt from scratch on every comment fetch and handed to a fresh adapter.
	 */
	private ArrayList<ProductCommentInfo> comments;
	private ListView lv;
	private EditText et_input;
	/**
	 * id and nowPrice come from the launching Intent's "id" and "price" extras; the prices shown
	 * on screen use nowPrice, while the order bundle uses product_nowprice from the server.
	 */
	private String id, nowPrice;
	private Button submitMyCommentBtn;

	/**
	 * Created on the main thread as an activity field, so its messages run on the UI thread; what
	 * 0 means the details have loaded, and what 1 means advance the pager one page.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				views = new ArrayList<View>();
				// product_image is a "|"-separated list of relative image paths; the pipe is
				// escaped because split takes a regex, so "a.jpg|b.jpg" yields two pages and two
				// dots.
				String images = (String) prodDetailMap.get("product_image");
				strings = images.split("\\|");
				for (int i = 0; i < strings.length; i++) {
					ImageView imageView = new ImageView(CommDetailAty.this);
					imageView.setLayoutParams(new WindowManager.LayoutParams(
							WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT));
					imageView.setScaleType(ScaleType.FIT_CENTER);
					// Each relative path is prefixed with BaseUrl.BaseUrl before loading.
					imageLoader.loadImage(BaseUrl.BaseUrl + strings[i],
							imageView, true);
					views.add(imageView);
				}

				// Builds 10x10 dots spaced 5px apart; only the first starts highlighted, matching
				// the pager's initial page 0.
				imageViews = new ImageView[strings.length];
				for (int i = 0; i < strings.length; i++) {
					// Reuses the imageView field, so after the loop it refers to the last dot.
					imageView = new ImageView(CommDetailAty.this);
					LayoutParams params = new LayoutParams(10, 10);
					params.setMargins(5, 0, 0, 0);
					imageView.setLayoutParams(params);
					imageViews[i] = imageView;
					if (i == 0) {
						imageViews[i]
								.setBackgroundResource(R.drawable.comm_detail_on);
					} else {
						imageViews[i]
								.setBackgroundResource(R.drawable.comm_detail);
					}

					llt_point.addView(imageViews[i]);
				}

				vp.setAdapter(new GrowBookAdapter(views, strings));
				// Starts the five-second auto-advance thread only when the split produced at least
				// one path.
				if (strings.length != 0) {
					isLoop = true;
					setView();
				}
				// Fills the popup from the same map: thumbnail, name, intro, the price taken from
				// the intent, and remaining stock from product_quantity.
				imageLoader.loadImage(
						BaseUrl.BaseUrl + prodDetailMap.get("product_thumb"),
						pop_iv, true);
				pop_name.setText(prodDetailMap.get("product_name").toString());
				pop_intro.setText(prodDetailMap.get("product_intro")
						.toString());
				pop_price.setText("¥ " + nowPrice);
				pop_num.setText("剩余"
						+ prodDetailMap.get("product_quantity"));
				break;
			case 1:
				// Wraps from the last page back to the first; with three pages the sequence is 0,
				// 1, 2, 0.
				if (vp.getCurrentItem() >= views.size() - 1) {
					vp.setCurrentItem(0);
				} else {
					vp.setCurrentItem(vp.getCurrentItem() + 1);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comm_detail_aty);
		imageLoader = ImageLoader.getInstance(3,
				ImageLoader.Type.LIFO);
		// getExtras returns null when the intent carries no extras, so this screen must be started
		// with both "id" and "price".
		id = getIntent().getExtras().getString("id");
		nowPrice = getIntent().getExtras().getString("price");
		dip2px = PubWay.dip2px(this, 10);
		layoutTop = dip2px * 5;
		// init must run before getData because the request callback writes into views that init
		// looks up.
		init();
		getData(id);
	}

	private void init() {
		tabDetailBtn = (TextView) findViewById(R.id.comm_detail_tv_left);
		tabCommentBtn = (TextView) findViewById(R.id.comm_detail_tv_right);
		RelativeLayout rlt_vp = (RelativeLayout) findViewById(R.id.comm_detail_rlt_vp);
		// This local 8dp value shadows the 10dp field and is used only for the pager container's
		// margins.
		int dip2px = PubWay.dip2px(this, 8);
		// Container height is PubWay.getPixels divided by 33 (integer division first) and then
		// multiplied by 17; for 1080 that gives 32 × 17 = 544.
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				PubWay.getPixels(this) / 33 * 17);
		params.setMargins(dip2px, dip2px, dip2px, dip2px);
		rlt_vp.setLayoutParams(params);
		vp = (ViewPager) findViewById(R.id.comm_detail_vp);
		view = findViewById(R.id.comm_view);
		view1 = findViewById(R.id.comm_view1);
		llt_point = (LinearLayout) findViewById(R.id.comm_detail_llt_point);

		mLayout = (LinearLayout) findViewById(R.id.comm_llt);
		llt_two = (LinearLayout) findViewById(R.id.comm_llt_two);
		top_left = (TextView) findViewById(R.id.comm_top_left);
		top_right = (TextView) findViewById(R.id.comm_top_right);
		vp.setOnPageChangeListener(this);
		lv = (ListView) findViewById(R.id.comm_detail_lv);
		submitMyCommentBtn = (Button) findViewById(R.id.submitCommentBtn);
		et_input = (EditText) findViewById(R.id.myCommentInput);
		findViewById(R.id.comm_back).setOnClickListener(this);
		wv = (WebView) findViewById(R.id.comm_detail_wv);
		// Wide viewport plus overview mode make the description fit the view's width, with zoom
		// enabled and JavaScript on.
		WebSettings webSettings = wv.getSettings();
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setSupportMultipleWindows(true);
		llt = (LinearLayout) findViewById(R.id.comm_detail_llt_lv);
		findViewById(R.id.comm_detail_tv_submit).setOnClickListener(this);
		totop = (ImageView) findViewById(R.id.comm_deail_totop);
		totop.setOnClickListener(this);
		sc = (MyTScrollView) findViewById(R.id.comm_detail_sc);
		sc.setOnScrollListener(this);
		// After a move or lift, totop visibility is rechecked 500ms later so it reflects the
		// scroll position after the view settles; returning false leaves normal scrolling to the
		// ScrollView.
		sc.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_MOVE:
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (sc.getScrollY() == 0) {
								totop.setVisibility(View.GONE);
							} else {
								totop.setVisibility(View.VISIBLE);
							}
						}
					}, 500);
				}

				return false;
			}
		});
		// Accepts only trimmed text of 10 to 119 characters: 9 or 120 characters show the toast
		// and stop, while 119 proceeds.
		submitMyCommentBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String input = et_input.getText().toString().trim();
				if (input.length() >= 10) {
					if (input.length() < 120) {

					} else {
						Toast.makeText(CommDetailAty.this, "请输入10-119个字符", 1000)
								.show();
						return;
					}
				} else {
					Toast.makeText(CommDetailAty.this, "请输入10-119个字符", 1000)
							.show();
					return;
				}
				String uid = "";
				// Any exception while reading the logged-in uid, such as a missing login object,
				// is treated as not logged in.
				try {
					uid = Public.login_dto.getData().getUid();
				} catch (Exception e) {
					Toast.makeText(CommDetailAty.this, "请先登录再添加备注", 1000)
							.show();

					return;
				}

				ArrayList<BasicNameValuePair> pas = new ArrayList<BasicNameValuePair>();
				ArrayList<BasicNameValuePair> mm = new ArrayList<BasicNameValuePair>();
				String time_cur = BaseToll.MilliTime_Ten();
				pas.add(new BasicNameValuePair("timestamp", time_cur));
				pas.add(new BasicNameValuePair("product_id", id));
				pas.add(new BasicNameValuePair("uid", uid));
				pas.add(new BasicNameValuePair("content", input));
				// The sign covers timestamp, product id, uid and content concatenated in that
				// order.
				pas.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + id + Public.login_dto.getData()
						.getUid() + input)));

				mm = HttpUtil.postresult(pas);
				// LoadDialog posts the converted parameters to the given path and hands the raw
				// response string, or null, to the callback.
				LoadDialog ld = new LoadDialog(CommDetailAty.this,
						true, "product/addcomment");
				ld.execute(new CallBack() {
					@Override
					public void getResult(String result) {

						if (result != null) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								// errcode "0" means the comment was saved, so the list is reloaded
								// and the input cleared; any other code shows the server's errmsg.
								if (jsonObject.get("errcode").toString()
										.equals("0")) {
									getComments(id);
									et_input.setText("");
								} else {
									Toast.makeText(CommDetailAty.this,
											jsonObject.get("errmsg").toString(),
											1000).show();
								}
							} catch (JSONException e) {
								Toast.makeText(CommDetailAty.this, "数据异常", 1000).show();
							}

						} else {
							Toast.makeText(CommDetailAty.this, "请检查网络", 1000)
									.show();
						}

					}
				}, mm, null, null);

			}
		});

		tabDetailBtn.setOnClickListener(this);
		tabCommentBtn.setOnClickListener(this);

		top_left.setOnClickListener(this);
		top_right.setOnClickListener(this);

		// The popup content is inflated once, and its child views are kept in the pop_* fields for
		// handler case 0 and the quantity buttons.
		View popview = View.inflate(this, R.layout.comm_detail_pop, null);
		popview.findViewById(R.id.comm_detail_pop_close).setOnClickListener(
				this);
		popview.findViewById(R.id.comm_detail_pop_next).setOnClickListener(
				this);
		popview.findViewById(R.id.comm_detail_pop_del).setOnClickListener(this);
		popview.findViewById(R.id.comm_detail_pop_add).setOnClickListener(this);
		pop_iv = (ImageView) popview.findViewById(R.id.comm_detail_pop_iv);
		pop_name = (TextView) popview.findViewById(R.id.comm_detail_pop_name);
		pop_intro = (TextView) popview.findViewById(R.id.comm_detail_pop_intro);
		pop_price = (TextView) popview.findViewById(R.id.comm_detail_pop_price);
		pop_num = (TextView) popview.findViewById(R.id.comm_detail_pop_num);
		pop_buynum = (TextView) popview.findViewById(R.id.comm_detail_pop_buynum);
		pop = new PopupWindow(popview, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, false);
		pop.setAnimationStyle(R.style.anim_popup_dir);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it.
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		pop.setFocusable(true);

		// Applies the detail tab's styling at startup; prodDetailMap is still empty here, so no
		// HTML is loaded until getData's callback.
		tabDetailBtn.performClick();

	}

	@SuppressLint("NewApi")
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// View positions are valid only after layout, so mLayout's window y is read when focus
		// arrives and re-read each time focus returns.
		if (hasFocus) {
			int[] location = new int[2];
			mLayout.getLocationInWindow(location);
			layoutHeight = location[1];
		}

	}

	private void setView() {
		// Sleeps five seconds, then posts message 1; isLoop is checked once per cycle, so the
		// thread ends within one cycle after onDestroy.
		new Thread() {
			public void run() {
				while (isLoop) {
					try {
						Thread.sleep(5000);
						handler.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
			};
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.comm_back:
			finish();
			break;
		// Sticky-bar tabs also hide the bar, scroll back to the top and recheck totop after 500ms;
		// the comment tab fetches comments each time it is chosen.
		case R.id.comm_top_left:
			leftClick();
			llt_two.setVisibility(View.GONE);
			sc.scrollTo(0, 0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (sc.getScrollY() == 0) {
						totop.setVisibility(View.GONE);
					} else {
						totop.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
			break;
		case R.id.comm_top_right:
			rightClick();
			llt_two.setVisibility(View.GONE);
			getComments(id);
			sc.scrollTo(0, 0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (sc.getScrollY() == 0) {
						totop.setVisibility(View.GONE);
					} else {
						totop.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
			break;

		// In-page tabs only switch content and do not scroll.
		case R.id.comm_detail_tv_left:
			leftClick();
			break;
		case R.id.comm_detail_tv_right:
			rightClick();
			getComments(id);
			break;
		case R.id.comm_deail_totop:
			sc.scrollTo(0, 0);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (sc.getScrollY() == 0) {
						totop.setVisibility(View.GONE);
					} else {
						totop.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
		case R.id.comm_detail_pop_close:
			pop.dismiss();
			view.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			break;
		case R.id.comm_detail_tv_submit:
			// Toggles the popup, showing the overlay views above the content while it is open.
			if (pop.isShowing()) {
				pop.dismiss();
				view.setVisibility(View.GONE);
				view1.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
				view1.setVisibility(View.VISIBLE);
				view.bringToFront();
				view1.bringToFront();
				pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}

			break;
		case R.id.comm_detail_pop_del:
			String num2 = pop_buynum.getText().toString()
					.trim();
			// Keeps the quantity at least 1: from "1" the result 0 is discarded; Integer.valueOf
			// throws NumberFormatException if the text is not numeric.
			int temp2 = Integer.valueOf(num2) - 1;
			if (temp2 > 0) {
				pop_buynum.setText(temp2 + "");
			}
			break;
		case R.id.comm_detail_pop_add:
			String num = pop_buynum.getText().toString().trim();
			int temp = Integer.valueOf(num)  + 1; // 点击后将要购买的数量
			int sur = Integer.valueOf(prodDetailMap.get("product_quantity").toString()); // 剩余库存

			// Caps the quantity at the remaining stock; with stock 3 and "3" shown, the next value
			// 4 is discarded.
			if (temp <= sur) {
				pop_buynum
						.setText(temp +"");
			}

			break;
		case R.id.comm_detail_pop_next: // 点击下单
			// Ordering requires a logged-in uid; otherwise a toast is shown and nothing is sent.
			String uid = "";
			try {
				uid = Public.login_dto.getData().getUid();
			} catch (Exception e) {
				Toast.makeText(CommDetailAty.this, "请先登录再购买", 1000).show();
				return;
			}

			String amount = pop_buynum.getText().toString().trim();
			submitOrder(id, uid, amount);

			break;
		default:
			break;
		}

	}

	private void leftClick() {
		tabDetailBtn.setBackgroundColor(Color.parseColor("#F0954B"));
		tabDetailBtn.setTextColor(Color.parseColor("#FFFFFF"));
		tabCommentBtn.setBackgroundColor(Color.parseColor("#E2E2E2"));
		tabCommentBtn.setTextColor(Color.parseColor("#858585"));
		top_left.setBackgroundColor(Color.parseColor("#F0954B"));
		top_left.setTextColor(Color.parseColor("#FFFFFF"));
		top_right.setBackgroundColor(Color.parseColor("#E2E2E2"));
		top_right.setTextColor(Color.parseColor("#858585"));
		wv.setVisibility(View.VISIBLE);
		llt.setVisibility(View.GONE);
		// Description is loaded only if details have already been fetched; before that, getData's
		// callback loads it itself.
		if(prodDetailMap.get("product_desc") != null)
			wv.loadDataWithBaseURL(null,  prodDetailMap.get("product_desc").toString(),
					"text/html", "utf-8", null);
	}

	private void rightClick() {
		tabDetailBtn.setBackgroundColor(Color.parseColor("#E2E2E2"));
		tabDetailBtn.setTextColor(Color.parseColor("#858585"));
		tabCommentBtn.setBackgroundColor(Color.parseColor("#F0954B"));
		tabCommentBtn.setTextColor(Color.parseColor("#FFFFFF"));
		top_left.setBackgroundColor(Color.parseColor("#E2E2E2"));
		top_left.setTextColor(Color.parseColor("#858585"));
		top_right.setBackgroundColor(Color.parseColor("#F0954B"));
		top_right.setTextColor(Color.parseColor("#FFFFFF"));
		wv.setVisibility(View.GONE);
		// Only switches visibility; callers choosing this tab fetch comments themselves.
		llt.setVisibility(View.VISIBLE);
	}

	private void getData(String id) {
		ArrayList<BasicNameValuePair> pas = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> mm = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		pas.add(new BasicNameValuePair("timestamp", time_cur));
		pas.add(new BasicNameValuePair("product_id", id));
		// The sign covers timestamp and product id concatenated.
		pas.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + id)));

		mm = HttpUtil.postresult(pas);
		LoadDialog ld = new LoadDialog(CommDetailAty.this,
				true, "product/details");
		ld.execute(new CallBack() {
			@Override
			public void getResult(String result) {
				
				if (result != null) {
					System.out.println("---" + result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						JSONObject jsonObject2 = jsonObject
								.getJSONObject("data");

						// JSONObject.get throws on a missing key, which lands in the catch below,
						// so the handler message is sent only when every field is present.
						prodDetailMap.put("product_id", jsonObject2.get("product_id"));
						prodDetailMap.put("product_category_name", jsonObject2.get("product_category_name"));
						prodDetailMap.put("product_quantity", jsonObject2.get("product_quantity"));
						prodDetailMap.put("product_name", jsonObject2.get("product_name"));
						prodDetailMap.put("product_thumb", jsonObject2.get("product_thumb"));
						prodDetailMap.put("product_desc", jsonObject2.get("product_desc"));
						prodDetailMap.put("product_intro", jsonObject2.get("product_intro"));
						prodDetailMap.put("product_oldprice", jsonObject2.get("product_oldprice"));
						prodDetailMap.put("product_nowprice", jsonObject2.get("product_nowprice"));
						prodDetailMap.put("product_category_id", jsonObject2.get("product_category_id"));
						prodDetailMap.put("product_express", jsonObject2.get("product_express"));
						prodDetailMap.put("product_status", jsonObject2.get("product_status"));
						prodDetailMap.put("product_image", jsonObject2.get("product_image"));
						prodDetailMap.put("product_date", jsonObject2.get("product_date"));
						prodDetailMap.put("product_sort_order", jsonObject2.get("product_sort_order"));
						// Loaded here because the detail tab is selected at startup.
						wv.loadDataWithBaseURL(null,  prodDetailMap.get("product_desc").toString(),
								"text/html", "utf-8", null);
						((TextView) (findViewById(R.id.comm_detail_tv_price)))
								.setText("￥" + nowPrice);
						((TextView) (findViewById(R.id.nowPriceOnBottom))).setText("￥" + nowPrice);
						((TextView) (findViewById(R.id.comm_detail_tv_intor)))
								.setText(prodDetailMap.get("product_intro").toString());

						// Pager, dots and popup are built afterwards by handler case 0, which
						// reads the map filled above.
						handler.sendEmptyMessage(0);

					} catch (Exception e) {
						Toast.makeText(CommDetailAty.this, "数据异常", 1000).show();
					}

				} else {
					Toast.makeText(CommDetailAty.this, "请检查网络", 1000).show();
				}

			}
		}, mm, null, null);

	}

	private void getComments(String pid) {
		ArrayList<BasicNameValuePair> pas = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> mm = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		pas.add(new BasicNameValuePair("timestamp", time_cur));
		pas.add(new BasicNameValuePair("product_id", pid));
		// Same signing scheme as getData: timestamp followed by product id.
		pas.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + pid)));

		mm = HttpUtil.postresult(pas);
		LoadDialog ld = new LoadDialog(CommDetailAty.this,
				true, "product/commentlist");
		ld.execute(new CallBack() {
			@Override
			public void getResult(String result) {
				if (result != null) {
					try {
						JSONArray array = new JSONObject(result)
								.getJSONArray("data");

						// A missing field in any entry aborts the whole parse, shows the error
						// toast, and leaves the previous list on screen; a null response does
						// nothing.
						comments = new ArrayList<ProductCommentInfo>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							ProductCommentInfo info = new ProductCommentInfo();
							info.setImage(obj.getString("image"));
							info.setProduct_comment_content(obj.getString("product_comment_content"));
							info.setProduct_comment_create_at(obj.getString("product_comment_create_at"));
							info.setProduct_comment_id(obj.getString("product_comment_id"));
							info.setProduct_comment_uid(obj.getString("product_comment_uid"));
							info.setProduct_id(obj.getString("product_id"));
							info.setUsername(obj.getString("username"));
							comments.add(info);
						}

						lv.setAdapter(new ProductCommentListAdapter(
								CommDetailAty.this, comments));
					} catch (Exception e) {
						Toast.makeText(CommDetailAty.this, "数据异常", 1000).show();
					}

				} 
			}
		}, mm, null, null);

	}

	private void submitOrder(String id, String uid, String amount) {
		ArrayList<BasicNameValuePair> pas = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> mm = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		pas.add(new BasicNameValuePair("timestamp", time_cur));
		pas.add(new BasicNameValuePair("product_id", id));
		pas.add(new BasicNameValuePair("amount", amount));
		pas.add(new BasicNameValuePair("uid", uid));
		// The sign concatenates timestamp, id, amount and uid, which is not the order in which the
		// parameters are added.
		pas.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + id + amount + uid)));

		mm = HttpUtil.postresult(pas);
		LoadDialog ld = new LoadDialog(CommDetailAty.this,
				true, "product/buy");
		ld.execute(new CallBack() {
			@Override
			public void getResult(String result) {
				if (result != null) {
					System.out.println("---" + result);
					try {
						JSONObject jsonObject = new JSONObject(result);
						String code = jsonObject.getString("errcode");
						// On errcode "0", the popup is closed and the order number, product
						// details and chosen quantity are passed to OrderDetailAty under the keys
						// shown, after which this screen finishes; "" + value turns a missing map
						// entry into the text "null".
						if (code.equals("0")) {
							String ordernumber = jsonObject.getJSONObject("data").getString("order_number");
							pop.dismiss(); // 隐藏弹出框
							view.setVisibility(View.GONE);

							Bundle bundle = new Bundle();
							bundle.putString("picaddress", ("" + prodDetailMap
									.get("product_thumb")));
							bundle.putString("name", ("" + prodDetailMap
									.get("product_name")));
							bundle.putString("intro", ("" + prodDetailMap
									.get("product_intro")));

							bundle.putString(
									"prince",
									(""
											+ prodDetailMap
													.get("product_nowprice")));
							bundle.putString("ordernum", ordernumber);
							bundle.putString("count", pop_buynum.getText().toString().trim());

							Intent intent = new Intent(CommDetailAty.this,
									OrderDetailAty.class);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();

						} else {

							// Any non-zero errcode shows the server's errmsg; a JSON parse failure
							// only prints the stack trace.
							String msg = jsonObject.getString("errmsg");
							Toast.makeText(CommDetailAty.this, msg, 1000).show();

						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

				} else {
					Toast.makeText(CommDetailAty.this, "请检查网络", 1000).show();
				}

			}
		}, mm, null, null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flag ends the auto-advance loop at its next wake-up.
		isLoop = false;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Highlights every dot and then resets all but one; with 3 images and position 4, only dot
		// 1 stays highlighted.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i].setBackgroundResource(R.drawable.comm_detail_on);
			if (position % strings.length != i) {
				imageViews[i].setBackgroundResource(R.drawable.comm_detail);
			}
		}
	}

	private void getAdress() {
		// Replaced on each call and filled from the user/addresslist response, one entry per
		// address with its name, mobile, address, city_id, country_id and address_id.
		adressLists = new ArrayList<AdressList>();
		ArrayList<BasicNameValuePair> pas = new ArrayList<BasicNameValuePair>();
		ArrayList<BasicNameValuePair> mm = new ArrayList<BasicNameValuePair>();
		String time_cur = BaseToll.MilliTime_Ten();
		pas.add(new BasicNameValuePair("timestamp", time_cur));
		// Reads the uid directly, so a logged-in user is required; the sign covers timestamp and
		// uid.
		pas.add(new BasicNameValuePair("uid", Public.login_dto.getData()
				.getUid()));
		pas.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur + Public.login_dto.getData()
				.getUid())));

		mm = HttpUtil.postresult(pas);
		LoadDialog ld = new LoadDialog(CommDetailAty.this,
				true, "user/addresslist");
		ld.execute(new CallBack() {
			@Override
			public void getResult(String result) {
				try {
					JSONArray jsonArray = new JSONObject(result)
							.getJSONArray("data");

					for (int i = 0; i < jsonArray.length(); i++) {
						AdressList adressList = new AdressList();
						JSONObject dObject = jsonArray.getJSONObject(i);

						String name = dObject.getString("name");
						String number = dObject.getString("mobile");
						String address = dObject.getString("address");
						String city_id = dObject.getString("city_id");
						String country_id = dObject.getString("country_id");
						String address_id = dObject.getString("address_id");

						adressList.setName(name);
						adressList.setAddress(address);
						adressList.setNumber(number);
						adressList.setCity_id(city_id);
						adressList.setCountry_id(country_id);
						adressList.setAddress_id(address_id);

						adressLists.add(adressList);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}, mm, null, null);

	}

	@Override
	public void onScroll(int scrollY) {
		System.out.println("---" + scrollY);
		// With density 3 (dip2px 30, layoutTop 150) and layoutHeight 900, the bar appears at
		// scrollY 810 or more; anything lower reaches the second test, which with non-negative
		// values is always true, so the bar hides.
		if (scrollY >= (layoutHeight - layoutTop - dip2px * 3)) {
			showSuspend();

		} else if (scrollY <= (layoutTop + layoutHeight)) {
			removeSuspend();
		}
	}

	private void showSuspend() {

		// Brought to front so the sticky bar draws above the scrolled content.
		llt_two.bringToFront();
		llt_two.setVisibility(View.VISIBLE);

	}

	private void removeSuspend() {

		llt_two.setVisibility(View.GONE);
	}

}
