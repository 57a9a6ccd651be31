package com.zenvitor.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitor.Dto.Request_Roundlist;
import com.zenvitor.Dto.Request_birthdayimagelist;
import com.zenvitor.Dto_data.Data_Roundlist;
import com.zenvitor.Dto_data.Data_birthdayimagelist;
import com.example.appuninstalldemo.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Article banner of the parenting tab, built on AdBannerView_birth's pager (pages, dots, image
 * loading, autoplay). Each round-list entry with an image is one page captioned with its title. A
 * tap on a page sends Message{what = clickFlag, obj = the entry's index in adList.getData()} to the
 * handler given to init.
 */
public class AdBannerView extends AdBannerView_birth {

	private Handler mHandler;
	private List<Integer> index; // page -> index in adList.getData()
	private List<String> titles; // page -> caption

	public AdBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Handler mHandler, Request_Roundlist adList, BitmapUtils util) {
		this.mHandler = mHandler;
		index = new ArrayList<Integer>();
		titles = new ArrayList<String>();
		// the entries with an image, in the form the birthday banner shows
		Request_birthdayimagelist pages = new Request_birthdayimagelist();
		pages.setData(new ArrayList<Data_birthdayimagelist>());
		if (adList.getData() != null) {
			for (int i = 0; i < adList.getData().size(); i++) {
				Data_Roundlist ad = adList.getData().get(i);
				if (ad.getImage() != null && !ad.getImage().equals("")) {
					Data_birthdayimagelist page = new Data_birthdayimagelist();
					page.setBirthday_image_id(ad.getArticle_id());
					page.setBirthday_image(ad.getImage());
					pages.getData().add(page);
					index.add(i);
					titles.add(ad.getTitle());
				}
			}
		}
		super.init(mHandler, pages, util);
		if (index.size() == 0) {
			return;
		}

		final TextView title = (TextView) findViewById(R.id.iv_bottomNavPoint);
		title.setText(titles.get(0));
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		// runs after the birthday banner's own listener, so the title replaces its age caption
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				title.setText(titles.get(position));
			}
		});
		// the birthday banner's pages, with a tap going to mHandler
		final PagerAdapter birthAdapter = viewPager.getAdapter();
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				Object page = birthAdapter.instantiateItem(container, position);
				((View) page).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = AdBannerView.this.mHandler.obtainMessage();
						msg.what = getClickFlag();
						msg.obj = index.get(position);
						AdBannerView.this.mHandler.sendMessage(msg);
					}
				});
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				birthAdapter.destroyItem(container, position, object);
			}

			@Override
			public int getCount() {
				return birthAdapter.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return birthAdapter.isViewFromObject(view, object);
			}
		});
	}
}
