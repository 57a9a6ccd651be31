/*
 * Pager adapter that reuses the parent class's view handling and adds a click action to each page.
 * The constructor builds imgs from the non-empty birthday_image values of the dto. Each time a
 * page is instantiated, its view gets a listener that starts ShowImgActivity with the page
 * position and the whole imgs array.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitor.Dto.Request_birthdayimagelist;
import com.example.appuninstalldemo.ShowImgActivity;

import java.util.ArrayList;

/**
 * 储纳箱顶部的生日图片轮播。点击某页打开ShowImgActivity看大图；
 * 没有图片时只有一张默认图，点击不做任何事
 */
public class Storage_Box_Adapter extends ShowPagerAdapter {
	Activity aty;
	/** 与页面一一对应的图片地址，空地址和StorageBoxActivity一样跳过 **/
	String[] imgs;

	public Storage_Box_Adapter(ArrayList<View> views, Request_birthdayimagelist dto, Activity aty) {
		super(views);
		this.aty = aty;
		ArrayList<String> list = new ArrayList<String>();
		for (int i = 0; i < dto.getData().size(); i++) {
			String url = dto.getData().get(i).getBirthday_image();
			// Empty strings are skipped, so the urls ["a", "", "b"] give imgs ["a", "b"].
			if (!"".equals(url)) {
				list.add(url);
			}
		}
		imgs = list.toArray(new String[list.size()]);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The listener is set again on each instantiation; the final position copy ties each
		// listener to its own page.
		views.get(position).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imgs.length != 0) {
					Intent intent = new Intent(aty, ShowImgActivity.class);
					// With the example above, tapping page 1 sends index 1, which is "b" in imgs.
					intent.putExtra("index", position);
					intent.putExtra("imgs", imgs);
					aty.startActivity(intent);
				}
			}
		});
		// The base class adds the view to the container and returns it as the page key.
		return super.instantiateItem(container, position);
	}

}
