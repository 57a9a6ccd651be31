/*
 * Shows "my storage box": a banner of birthday images fetched from the server above a list of six
 * fixed text entries. onCreate calls init to bind the views and list, then GetADData to post a
 * signed request to "child/birthdayimagelist". Its callback builds the banner pages and the dot
 * indicators and sets the pager adapter. When there is at least one picture, it also sets isLoop
 * and starts a thread that messages the handler every three seconds to advance the page.
 * onPageSelected keeps the dots in step with the page. views, piclist and imageViews are created
 * only in that callback, and the handler and onPageSelected read them.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.zenvitor.Dto.Public;
import com.zenvitor.Dto.Request_birthdayimagelist;
import com.zenvitor.adapter.Storage_Box_Adapter;
import com.zenvitor.adapter.Storage_Box_Adaptre;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.HttpUtil;
import com.zenvitor.weight.LoadDialog;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的储纳箱
 * 
 * 
 */
public class StorageBoxActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
	/**
	 * Set to this in init and used as the Context for dialogs, adapters and navigation.
	 */
	Activity activity;

	/** 存储盒子图片滚动 **/
	private ScrollView scll;
	private LinearLayout llt_point;// 小圆点的容器
	private ViewPager vp;
	private ArrayList<View> views;
	private ImageView[] imageViews;
	private ImageView imageView;
	private ListView lv;

	RelativeLayout layout_banner;

	private ArrayList<String> piclist;

	/**
	 * Set true only after pictures load, cleared in onDestroy; the scroll thread runs while it is
	 * true.
	 */
	private boolean isLoop;
	/**
	 * Six fixed texts, one per row of the list adapter; a row's position is passed on as "click".
	 */
	String[] str = { "怀孕要经历一个既辛苦又幸福，既期待又不安的过程。给宝宝买东西、学习各种育儿经、认真接受产检……这个美好的过程让人难以忘记。",
			"很多人把妈妈的乳汁比作血，说妈妈是用生命在喂养孩子，以此表达母爱的无私伟大。羊有跪乳之恩，何况是人呢？",
			"自孩子呱呱坠地那一刻，父母的人生就拥有了一枚最闪亮的升级勋章！一心只想成为拥有十八般武艺的超人，保护孩子，照顾孩子。",
			"每个孩子的降生都像天使降临，而满月或者百天就是天使接受亲朋好友祝福的最佳时机，同时，孩子终于可以走出封闭的室内，接受大自然的洗礼。",
			"孩子会经历无数个第一次，第一次走路、第一次叫爸爸妈妈、第一次换牙……这些第一次都是孩子成长中的里程碑，也是送给爸妈的惊喜和礼物。",
			"成长之所以可贵，是因为它的不可逆。时光一去不返，看着孩子从蹒跚学步到自由奔跑、从懵懂到懂事，父母渐渐老去。这一切都值得纪念。" };
	ImageLoader imageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storagebox);
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		init();
		GetADData();
	}

	// Handler使用Handler机制来控制Activity按照一定频率播放不同的图片
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Wraps to the first page from the last: with 4 views, item 3 goes to 0, item 1 goes
			// to 2. The message code is not checked.
			if (vp.getCurrentItem() >= views.size() - 1) {
				vp.setCurrentItem(0);
			} else {
				vp.setCurrentItem(vp.getCurrentItem() + 1);
			}
		}
	};
	Request_birthdayimagelist dto;
	private void init() {
		activity=this;
		setMenuText(true, "我的储纳箱", false, null);
		vp = (ViewPager) this.findViewById(R.id.storage_box_vp);
		vp.setOnPageChangeListener(this);
		lv = (ListView) this.findViewById(R.id.sotrage_box_lv);
		llt_point = (LinearLayout) this.findViewById(R.id.storage_box_lltclick);
		layout_banner=(RelativeLayout) findViewById(R.id.layout_banner);
		scll=(ScrollView) this.findViewById(R.id.storage_box_scll);
		// Banner height argument is half the screen width minus 5, e.g. 1080 wide gives 535.
		BaseToll.SetList_itemHeight_int(BaseToll.GetPhonePX(activity)
				.getSc_width() / 2 - 5, layout_banner, activity);
		lv.setAdapter(new Storage_Box_Adaptre(str, activity));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Bundle bundle = new Bundle();
				// position is the index into str, which BoxDetailAty receives.
				bundle.putInt("click", position);
				ToIntent(BoxDetailAty.class, bundle, false);
			}
		});
	}

	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest: 4 dp at density 1.5 gives 6, 3 dp gives
		// 4.5+0.5 = 5.
		return (int) (dpValue * scale + 0.5f);// dp转换为像素值
	}

	/**
	 * The thread keeps posting a page advance every 3000 ms for as long as isLoop is true (onDestroy
	 * clears it). Each call starts another thread, and the advance itself runs on the handler.
	 */
	private void setView() {
		// 启动自动滚动图片的线程，每隔三秒滚动一次
		new Thread() {
			public void run() {
				while (isLoop) {
					try {
						Thread.sleep(3000);
						handler.sendEmptyMessage(1);
					} catch (InterruptedException e) {
						// An interrupt is only logged; the loop keeps running while isLoop is
						// true.
						e.printStackTrace();
					}
				}
			};
		}.start();
	}
	private void GetADData() {
		ArrayList<BasicNameValuePair> lpamears = new ArrayList<>();
		String time_cur = BaseToll.MilliTime_Ten();
		lpamears.add(new BasicNameValuePair("timestamp", time_cur));
		// Public.login_dto must already hold the logged-in data, or this throws before any
		// request.
		lpamears.add(new BasicNameValuePair("child_id",Public.login_dto.getData().getChild_id()));
		// The sign is computed from the timestamp followed by child_id, the same two values sent
		// as fields.
		lpamears.add(new BasicNameValuePair("sign", BaseToll.Sing_Md5(time_cur
				+ Public.login_dto.getData().getChild_id())));
		// The parameter list is replaced by what postresult returns, and that list is what gets
		// sent.
		lpamears = HttpUtil.postresult(lpamears);
		LoadDialog dialog = new LoadDialog(activity, true,
				"child/birthdayimagelist");
		dialog.execute(new LoadDialog.CallBack() {

			@Override
			public void getResult(String result) {
				// A null result is treated as a network failure and shown as such below.
				if (result != null) {
					System.out.println("---" + result);
					try {
						JSONObject json = new JSONObject(result);
						dto = GetGson().fromJson(json.toString(),
								Request_birthdayimagelist.class);
						if (BaseToll.CheckJson(dto.getErrcode())) {
							// The JSON is read a second time directly so the "data" array can be
							// walked without the DTO.
							JSONArray array = json.getJSONArray("data");
							piclist = new ArrayList<>();
							for (int i = 0; i < array.length(); i++) {
								String url = array.getJSONObject(i)
										.getString("birthday_image");
								// Entries with an empty birthday_image are skipped, so piclist can
								// be shorter than the array.
								if (!url.equals("")) {
									piclist.add(url);
								}
							}
							// 轮播图片，没有图片时显示默认图标
							views = new ArrayList<View>();
							// With no pictures the banner gets a single app_icon page, no dots and
							// no auto-scroll.
							if(piclist.size()==0){
								ImageView img=new ImageView(StorageBoxActivity.this);
								img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
								img.setScaleType(ImageView.ScaleType.FIT_CENTER);
								img.setImageResource(R.drawable.app_icon);
								views.add(img);
							}
							
							for (int i = 0; i < piclist.size(); i++) {
								ImageView img=new ImageView(StorageBoxActivity.this);
								img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
								img.setScaleType(ImageView.ScaleType.FIT_CENTER);
								imageLoader.loadImage(BaseUrl.BaseUrl+piclist.get(i), img, true);
								views.add(img);
							}

							// 将点点加入到ViewGroup中
							imageViews = new ImageView[piclist.size()];
							for (int i = 0; i < piclist.size(); i++) {
								imageView = new ImageView(
										StorageBoxActivity.this);
								int size = dip2px(4);

								// 设置ImageView大小
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size * 2,
										size * 2);
								// Each dot is a square of twice size with a left gap of size, e.g.
								// at density 2 size is 8, so 16 px dots 8 px apart.
								params.setMargins(size, 0, 0, 0);
								imageView.setLayoutParams(params);
								imageViews[i] = imageView;
								// 设置image背景选择器
								if (i == 0) {
									imageViews[i]
											.setBackgroundResource(R.drawable.comm_detail_on);
								} else {
									imageViews[i]
											.setBackgroundResource(R.drawable.comm_detail);
								}
								llt_point.addView(imageViews[i]);
							}
							vp.setAdapter(new Storage_Box_Adapter(views, dto,
									activity));
							// Returns the scroll view to the top once the banner has content.
							scll.scrollTo(0, 0);
							if(piclist.size()!=0){
								isLoop=true;
								setView();
							}
						} else {
							// A failing error code shows the server's own message.
							ShowToast(dto.getErrmsg());
						}
					} catch (Exception e) {
					}
				} else {
					ShowToast("请检查网络 ");
				}
			}
		}, lpamears, null, null);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The thread sees the cleared flag only after its current sleep, so one more advance
		// message may still be sent.
		isLoop = false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// Every dot is first set as selected, then all but one are reset. The kept dot is position
		// modulo the picture count, e.g. 3 pictures and position 4 keep dot 1. With no pictures
		// the array is empty and the modulo never runs.
		for (int i = 0; i < imageViews.length; i++) {
			imageViews[i]
					.setBackgroundResource(R.drawable.comm_detail_on);
			// 不是当前选中的page，其小圆点设置为未选中样式
			if (position % piclist.size() != i) {
				imageViews[i]
						.setBackgroundResource(R.drawable.comm_detail);
			}
		}
	}

}
