/*
 * Fills a diary row's image grid from an array of relative paths, each joined to BaseUrl.BaseUrl
 * and loaded through BitmapUtils. A single path goes to the second ImageView and several paths go
 * to the first, with the other view hidden.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.R;
import com.lidroid.xutils.BitmapUtils;

/**
 * 日记列表中，显示内容图片的 Adapter
 */
public class Gridview_Adapter extends BaseAdapter {

	Activity mactivity;
	BitmapUtils bitmapUtils;
	String [] mlist;
	Holder holder;
	public Gridview_Adapter(String [] list, Activity activity, BitmapUtils bitmapUtils) {
		this.mlist = list;
		this.mactivity = activity;
		this.bitmapUtils = bitmapUtils;
	}

	@Override
	public int getCount() {
		// Caps the grid at nine cells, so twelve paths show only the first nine.
		return mlist.length<=9?mlist.length:9;
	}

	@Override
	public Object getItem(int position) {
		return mlist[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell takes its views from the Holder stored as its tag, which saves the
		// lookups.
		holder=null;
		if (convertView==null) {
			holder=new Holder();
			convertView=LayoutInflater.from(mactivity).inflate(R.layout.item_gridview, null);
			holder.imageView1=(ImageView) convertView.findViewById(R.id.gv_img);
			holder.imageView2=(ImageView) convertView.findViewById(R.id.gv_img2);
			convertView.setTag(holder);
		}
		else {
			holder=(Holder) convertView.getTag();
		}
		// The choice depends on the array length, not the position, so every cell of one grid uses
		// the same ImageView.
		if (mlist.length>1) {
			holder.imageView2.setVisibility(View.GONE);
			holder.imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			bitmapUtils.display(holder.imageView1, BaseUrl.BaseUrl+mlist[position]);
		}else {
			holder.imageView1.setVisibility(View.GONE);
			holder.imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
			bitmapUtils.display(holder.imageView2, BaseUrl.BaseUrl+mlist[position]);
		}
		return convertView;
	}

	private class Holder{
		private ImageView imageView1;
		private ImageView imageView2;
	}
}
