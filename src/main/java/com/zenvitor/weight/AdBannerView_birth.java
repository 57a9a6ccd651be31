/*
 * Shows a paging banner of birthday images, with one dot and an age caption per image, that
 * advances by itself. init stores the caller's handler, image list and BitmapUtils, then initUI
 * inflates the layout, builds one ImageView, URL, age and dot per entry that has a non-empty
 * image, and starts the autoplay thread. That thread bumps currentItem every three seconds and
 * posts to handler, which moves the ViewPager on the main thread; detaching from the window ends
 * the loop. Tapping a page sends the caller's handler a message with what set to clickFlag and obj
 * set to the page position.
 */
package com.zenvitor.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Request_birthdayimagelist;
import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class AdBannerView_birth extends FrameLayout {

	private static final int IMAGE_COUNT = 5; //图片数;
	private static final boolean isAutoPlay = true; //是否自动轮播;
	private static final int TIME_INTERVAL = 5; //自动轮播的时间间隔;

	private ViewPager viewPager; //图片内容;
	private volatile Thread playThread; // the autoplay loop that runs now; stopPlay clears it
	private int currentItem = 0; //当前图片的索引下标;
	private Handler mHandler;
	private List<View> dotViewsList;
	private List<ImageView> imageViewsList; //轮播的图片集合;
	private Request_birthdayimagelist adList;
	private TextView mAdDescTv;
	BitmapUtils bitmapUtils;
	private List<String> picUrl;
	private List<String> age;

	/**
	 * Read at the moment a page is tapped, so setClickFlag must come before the tap it should
	 * mark; it defaults to 0.
	 */
	private int clickFlag = 0;  //图片点击时发送的消息标识

	int count;

	/**
	 * Built on the thread that constructs the view, so setCurrentItem runs there and not on the
	 * autoplay thread; it moves to whatever currentItem holds when the message arrives.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentItem);	
		}
	};

	private Context context;

	public AdBannerView_birth(Context context) {
		this(context, null);
	}

	public AdBannerView_birth(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdBannerView_birth(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public int getClickFlag() {
		return clickFlag;
	}

	public void setClickFlag(int clickFlag) {
		this.clickFlag = clickFlag;
	}

	/**
	 * Call once after construction; mHandler must be non-null before any page is tapped.
	 */
	public void init(Handler mHandler, Request_birthdayimagelist adList,  BitmapUtils util) {
		System.out.println("--init--");
		this.mHandler = mHandler;
		this.adList = adList;
		this.bitmapUtils = util;
		initData();
	}

	private void startPlay(){
		(playThread = new Thread(){
			@Override
			public void run() {
				try {	
					// Wraps after the last page. With 3 images on page 2 the next value is 3, and
					// the following pass resets it to 0. Ends once stopPlay or a later startPlay
					// has replaced playThread.
					while(playThread == this){
						if(currentItem < imageViewsList.size()){
							currentItem = viewPager.getCurrentItem() + 1;
						}else{
							currentItem = 0;
						}
						// The first advance comes three seconds after startPlay, and each later
						// one three seconds after the one before.
						sleep(3000);
						handler.sendEmptyMessage(0);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void stopPlay(){
		playThread = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopPlay();
	}

	private void initData() {
		imageViewsList = new ArrayList<ImageView>();
		dotViewsList = new ArrayList<View>();
		initUI(context);
	}

	private void initUI(Context context) {
		

		picUrl = new ArrayList<String>();
		age = new ArrayList<String>();
		
		// With no entries nothing is inflated, viewPager stays null and no autoplay thread starts.
		if(adList==null||adList.getData().size()==0)return;

		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this,true);

		mAdDescTv = ((TextView) findViewById(R.id.iv_bottomNavPoint));
		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		// Clears dots left by an earlier inflation before new ones are added.
		dotLayout.removeAllViews();


		for (int i = 0; i < adList.getData().size(); i++) {
			ImageView view =  new ImageView(context);
			// The adapter replaces this tag with the full image URL when it first shows the page.
			view.setTag(adList.getData().get(i).getBirthday_image_id());
			// Entries with an empty image are dropped, so imageViewsList, picUrl, age and
			// dotViewsList stay index-aligned with each other but not with adList. With four
			// entries whose second is empty, pager position 1 is the third entry, and 1 is what a
			// tap on it sends as obj.
			if(adList.getData().get(i).getBirthday_image().equals("")){
			}else{
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				imageViewsList.add(view);
				picUrl.add(adList.getData().get(i).getBirthday_image());  // 图片的URL
				age.add(adList.getData().get(i).getBirthday_age());   //文本的描述
				
				ImageView dotView =  new ImageView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				params.leftMargin = 4;
				params.rightMargin = 4;
				dotLayout.addView(dotView, params);
				dotViewsList.add(dotView);
			}
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(new MyPagerAdapter(picUrl));
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		
		// currentItem is 0 on the first init; a later init while the banner is past page 0 starts
		// no second thread.
		if (currentItem == 0) {
			startPlay();
		}
	}

	/**
	 * Drops each drawable's link back to its view for the first IMAGE_COUNT pages; it reads
	 * indices 0 to 4, so imageViewsList must hold at least five views.
	 */
	private void destoryBitmaps() {
		for (int i = 0; i < IMAGE_COUNT; i++) {
			ImageView imageView = imageViewsList.get(i);
			Drawable drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
		}
	}

	/**
	 * Serves the ImageViews built in initUI instead of creating new ones; each view is its own
	 * key, so isViewFromObject compares identity, and the page count comes from imageViewsList
	 * while the held list only supplies URLs.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		List<String> list;
		public MyPagerAdapter(List<String> picUrl) {
			this.list = picUrl;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViewsList.get(position));
		}

		@Override  
		public Object instantiateItem(View container, final int position) { //这个方法用来实例化页卡 

			ImageView imageView = imageViewsList.get(position);

			ImageView childImg = imageViewsList.get(position);
			// The URL is BaseUrl.BaseUrl followed by the entry's image path; it goes into the tag
			// and is handed to bitmapUtils, which loads it into this view.
			childImg.setTag(BaseUrl.BaseUrl+list.get(position)); // 设置标识
			bitmapUtils.display(childImg, BaseUrl.BaseUrl+list.get(position));
			((ViewPager)container).addView(imageViewsList.get(position));

			// position is final, so each listener sends the page it was made for; the listener is
			// set again each time the page is re-created.
			imageView.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Message msg = mHandler.obtainMessage();
					msg.what = clickFlag;
					msg.obj = position;
					mHandler.sendMessage(msg);
				}
			});

			return imageViewsList.get(position);
		}

		@Override
		public int getCount() {
			return imageViewsList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {}

		/**
		 * Returns null, so the pager keeps no adapter state across saves.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {}

		@Override
		public void finishUpdate(View arg0) {}
	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Shadows the outer constant of the same name; it becomes false while the user drags and
		 * true while the pager settles.
		 */
		boolean isAutoPlay = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING: // 手势滑动中
				isAutoPlay = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING: // 界面切换中
				isAutoPlay = true;
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * The caption and dots change only here, so they stay unset until the first page change.
		 * Exactly one dot, the one at pos, gets the focused background.
		 */
		@Override
		public void onPageSelected(int pos) {
			mAdDescTv.setText("宝宝"+age.get(pos)+"岁的时候");
			for (int i = 0; i < dotViewsList.size(); i++) {
				if (i == pos) {
					dotViewsList.get(pos).setBackgroundResource(R.drawable.icon_circle_focus_on);
				} else {
					dotViewsList.get(i).setBackgroundResource(R.drawable.icon_circle_focus_off);
				}
			}
		}
	}
}
