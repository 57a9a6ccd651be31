/*
 * Fills a grid of task categories from a Request_Type_Category response with one text cell per
 * item. Each cell's background comes from the item's own color and its text color from colorList
 * at the same index. setSeclection records one highlighted position, and getView draws that cell
 * with a partly transparent version of its background color.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitor.Dto.Request_Type_Category;
import com.zenvitor.utils.PictureGetUtil;
import com.example.appuninstalldemo.R;

import java.util.ArrayList;

public class Task_Type_Gridview_Adapter extends BaseAdapter {
	Request_Type_Category mlist;
	Activity mactivity;
	/**
	 * Overwritten on every getView call, so getHolder returns the holder of whichever cell was
	 * bound last.
	 */
	Holder holder;
	PictureGetUtil mgetUtill;
	ArrayList<String> colorList;

	public Task_Type_Gridview_Adapter(Request_Type_Category list,
			Activity activity, ArrayList<String> color) {
		mlist = list;
		mactivity = activity;
		colorList = color;

	}

	@Override
	public int getCount() {
		return mlist.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.getData().get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	public Holder getHolder() {
		return holder;
	}

	public PictureGetUtil Getutil() {
		return mgetUtill;
	}

	public void setSeclection(int position) {
		clickTemp = position;
	}

	/**
	 * -1 means no cell is highlighted, since no position is negative; a new value only shows once
	 * getView runs again for the cells.
	 */
	private int clickTemp = -1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mactivity).inflate(
					R.layout.item_gridview_task, null);
			holder.text_task = (TextView) convertView
					.findViewById(R.id.text_task);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		
		holder.text_task.setText(mlist.getData().get(position).getName());
		holder.text_task.setBackgroundColor(Color.parseColor(mlist.getData()
				.get(position).getColor()));
		// colorList must hold at least as many entries as the data list, or indexing throws.
		holder.text_task
				.setTextColor(Color.parseColor(colorList.get(position)));
		if (clickTemp == position) {
			// Drops the first character, expected to be '#', and prefixes "#aa" to give an ARGB
			// color with alpha 0xaa: "#ff8800" becomes "#aaff8800". The item color must therefore
			// be # plus six hex digits for this path.
			String rgb=mlist.getData()
					.get(position).getColor().substring(1);
			holder.text_task
					.setBackgroundColor(Color.parseColor("#aa"+rgb));
		}

		return convertView;
	}

	private class Holder {
		private TextView text_task;

	}
}
