/*
 * Lists point records from a Request_MidouSystem_midou response, showing for each row a time, a
 * remark and a signed value. The time string is read as seconds since the epoch and formatted with
 * the yyyy-MM-dd HH:mm pattern. Positive values get an explicit plus sign. Zero and negative
 * values are shown as received.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitor.Dto.Request_MidouSystem_midou;
import com.example.appuninstalldemo.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MidouSystem_midou_ListAdapter extends BaseAdapter {
	Request_MidouSystem_midou mdto;
	Activity mactivity;
	View view;
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	TextView text_midou_time, text_midou_text, text_midou_num;

	public MidouSystem_midou_ListAdapter(Request_MidouSystem_midou dto,
			Activity mactivity) {
		mdto = dto;
		this.mactivity = mactivity;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mactivity).inflate(
					R.layout.item_recyview_midousystem_midou, null);
		}
		// The points date must be a decimal seconds string. For example, 90 becomes 90000
		// milliseconds. Casting to long before multiplying avoids int overflow for realistic
		// timestamps.
		String time = mdto.getData().get(position).getPoints_date();
		int timeInt = Integer.parseInt(time);
		String timestampStr = sdf.format(new Date((long) timeInt * 1000));
		((TextView) convertView
				.findViewById(R.id.text_midou_time)).setText(timestampStr);
		((TextView) convertView
				.findViewById(R.id.text_midou_text)).setText(mdto.getData().get(position)
				.getPoints_remark());
		// Parsing only decides the sign branch; the displayed text is still the original string. A
		// non-numeric value throws NumberFormatException.
		int nume_midou = Integer.parseInt(mdto.getData().get(position)
				.getPoints_value());
		// A value of 5 shows as +5, while -5 already carries its minus sign and 0 shows as 0.
		if (nume_midou > 0) {
			((TextView) convertView.findViewById(R.id.text_midou_num)).setText("+"
					+ mdto.getData().get(position).getPoints_value());
		} else {
			((TextView) convertView.findViewById(R.id.text_midou_num)).setText(
					mdto.getData().get(position).getPoints_value());
		}
		return convertView;
	}
}
