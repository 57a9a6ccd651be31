/*
 * Fills a ListView with health records held in a Request_Health response, one row per entry in
 * getData(). getView inflates a row layout only when no recycled view is given, and sets the row
 * height only for newly inflated views. It then writes height and weight into one text line and a
 * formatted date into another. getMyData returns the underlying record, because getItem returns
 * only the position.
 */
package com.zenvitor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Request_Health;
import com.zenvitor.utils.BaseToll;
import com.example.appuninstalldemo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Health_ListAdapter extends BaseAdapter {
	private Request_Health mdto;
	View view;
	/**
	 * The two-digit year pattern turns a date into text such as 24-03-05 style fields, in
	 * year-month-day order.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
	Context context;

	public Health_ListAdapter(Context mcontext, Request_Health dto) {
		mdto = dto;
		this.context = mcontext;
	}

	@Override
	public int getCount() {
		return mdto.getData().size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only fresh views get the height adjustment, so recycled rows keep the height they were
		// given when first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recyview_health, null);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			BaseToll.SetList_itemHeight(8, layout, (Activity) context);
		}
		TextView textView_test = (TextView) convertView
				.findViewById(R.id.textView1_test);

		// For height 170 and weight 60 the row reads with the values 170 and 60 followed by the CM
		// and KG units.
		textView_test.setText("身高:"
				+ mdto.getData().get(position).getHealth_height() + "CM;"
				+ " 体重:" + mdto.getData().get(position).getHealth_weight()
				+ "KG");
		TextView text_date = (TextView) convertView
				.findViewById(R.id.text_date);
		text_date.setText(BaseToll.getStringDateShort(mdto.getData()
				.get(position).getHealth_add_time()));
		// The add time must be a decimal string of seconds, or parseInt throws
		// NumberFormatException; the cast to long before multiplying by 1000 keeps large second
		// counts from overflowing int.
		int timetamp = Integer.parseInt(mdto.getData().get(position)
				.getHealth_add_time());
		String timestampStr = sdf.format(new Date((long) timetamp * 1000));
		// This text replaces the value set from BaseToll.getStringDateShort a few lines above, so
		// the row shows the yy-MM-dd form.
		text_date.setText(timestampStr);
		text_date.setTextColor(context.getResources().getColor(R.color.gray_deap));
		return convertView;
	}

	public Object getMyData(int position) {
		return mdto.getData().get(position);

	}
}
