/*
 * Builds the first-run guide as a ViewPager. Each drawable in pics becomes a FIT_XY ImageView
 * page, and the inflated pager_end layout is appended as the final page. That page's bt_login
 * button opens AddBabyActivity through onClick. A dot row created with one dot per page is updated
 * by setIndicator whenever onPageSelected reports a new page.
 */
package com.example.appuninstalldemo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenvitor.adapter.ShowPagerAdapter;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.utils.BaseActivity;

import java.util.ArrayList;

/**
 * 第一次打开程序时的引导页：左右滑动看介绍，最后一页"立即体验"进入添加宝宝
 */
public class StartActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener {

	private ViewPager viewPager;
	private LinearLayout indicatorGroup;// 小圆点的容器
	private ArrayList<View> views;
	private ImageView[] indicators;
	/** 前几页的图片，最后一页是pager_end **/
	private int[] pics = { R.drawable.sell_net_01, R.drawable.sell_net_02,
			R.drawable.sell_net_03 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		MenuGone();
		init();
	}

	private void init() {
		viewPager = (ViewPager) findViewById(R.id.viewPager_lib);
		indicatorGroup = (LinearLayout) findViewById(R.id.indicatorGroup_lib);

		views = new ArrayList<View>();
		for (int i = 0; i < pics.length; i++) {
			ImageView img = new ImageView(this);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			img.setImageResource(pics[i]);
			views.add(img);
		}
		View end = View.inflate(this, R.layout.pager_end, null);
		end.findViewById(R.id.bt_login).setOnClickListener(this);
		views.add(end);

		// 每页一个小圆点，第一个为选中
		indicators = PubWay.addPoints(this, indicatorGroup, views.size());
		setIndicator(0);

		viewPager.setAdapter(new ShowPagerAdapter(views));
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * With four pages, a position of 3 lights only the last dot, the one for the end page.
	 */
	private void setIndicator(int position) {
		for (int i = 0; i < indicators.length; i++) {
			if (i == position) {
				indicators[i]
						.setImageResource(R.drawable.shape_indicator_selected_oval);
			} else {
				indicators[i]
						.setImageResource(R.drawable.shape_indicator_unselected_oval);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Calls the base handler first, then reacts only to the end page's button.
		super.onClick(v);
		if (v.getId() == R.id.bt_login) {
			ToIntent(AddBabyActivity.class, null, true);
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		setIndicator(position);
	}

}
