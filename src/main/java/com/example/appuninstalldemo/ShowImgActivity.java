/*
 * Shows a set of remote images as swipeable full pages and starts on a chosen one. getImgs reads
 * the "imgs" path array and the "index" extra from the launching Intent, builds one ImageView per
 * path and starts loading BaseUrl.BaseUrl plus that path into it. onCreate then gives the finished
 * list to ShowPagerAdapter. Tapping any image closes the activity.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvitor.adapter.ShowPagerAdapter;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.utils.BaseUrl;

import java.util.ArrayList;
import java.util.List;

public class ShowImgActivity extends Activity {
	
	
	Intent intent;
	ViewPager pager;
	List<View> list;
	ImageLoader loader;
	int index;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showpager);
		// Must run before the adapter is built, since it fills list and index.
		getImgs();
		pager=(ViewPager) findViewById(R.id.showPager_pager);
		ShowPagerAdapter adapter=new ShowPagerAdapter(list);
		pager.setAdapter(adapter);
		// index is 0 when the Intent has no "index" extra.
		pager.setCurrentItem(index);
	}
	
	private void imgListener(int i){
		list.get(i).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void getImgs(){
		loader=ImageLoader.getInstance();
		intent=getIntent();
		index=intent.getIntExtra("index", 0);
		list=new ArrayList<View>();
		String[] imgs=intent.getStringArrayExtra("imgs");
		try {
			// If "imgs" is absent the array is null, this line throws, and the catch leaves list
			// empty.
			for(int i=0;i<imgs.length;i++){
				View view=LayoutInflater.from(this).inflate(R.layout.showpager_item, null);
				ImageView img=(ImageView) view.findViewById(R.id.showpager_imgs);
				img.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The ImageView is detached from its inflated layout so that it can be used as a
				// page on its own.
				ViewGroup parent = (ViewGroup) img.getParent();
				if(parent!=null){
					parent.removeAllViews();	
				}
				// Pages are the ImageViews themselves, not the inflated roots, which is why the
				// cast below holds.
				list.add(img);
				System.out.println("---"+BaseUrl.BaseUrl+imgs[i]);
				loader.loadImage(BaseUrl.BaseUrl+imgs[i], (ImageView) list.get(i), true);
				// One view is added per pass, so i is also that view's position in list.
				imgListener(i);
			}
		} catch (Exception e) {
		}
	}
	
}
