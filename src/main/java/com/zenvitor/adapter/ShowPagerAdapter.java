/*
 * Pager adapter over a fixed list of views built ahead of time. instantiateItem adds the stored
 * view to the container and returns that same object, so isViewFromObject can compare identity.
 * destroyItem removes that view again. Views are reused and never rebuilt, so each one must be in
 * only one container at a time. Subclasses read the views field directly.
 */
package com.zenvitor.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 全屏看图的翻页适配器：每页就是传入的那个View，点击事件由ShowImgActivity自己设置
 */
public class ShowPagerAdapter extends PagerAdapter {
	List<View> views;

	public ShowPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Works because instantiateItem returns the page view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

}
