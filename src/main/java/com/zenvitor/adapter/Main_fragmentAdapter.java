/*
 * Shows task categories from a Request_MainTask response as list rows, each with a name and a
 * RoundCornerProgressBar. The caller passes a height, and each newly inflated row is sized to a
 * quarter of it. For example, 800 gives rows of 200. The progress bar's maximum and value are
 * parsed from the record's total and finished strings.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Request_MainTask;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.weight.RoundCornerProgressBar;
import com.example.appuninstalldemo.R;

public class Main_fragmentAdapter extends BaseAdapter {
	private Request_MainTask mdto;
	Activity mactivity;
	int mheight;

	public Main_fragmentAdapter(int mheight, Request_MainTask dto,
			Activity mactivity) {
		mdto = dto;
		this.mactivity = mactivity;
		this.mheight = mheight;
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
					R.layout.item_recyview_main, null);
			LinearLayout layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			// Integer division: a height of 803 still gives 200, so up to three pixels are
			// dropped.
			BaseToll.SetList_itemHeight_int(mheight / 4, layout, mactivity);
		}
		TextView task_name = (TextView) convertView
				.findViewById(R.id.task_name);
		RoundCornerProgressBar progressBar = (RoundCornerProgressBar) convertView
				.findViewById(R.id.task_progressBar);
		task_name.setText(mdto.getData().get(position).getCate_name());

		// Both total and finished must be parseable as floats, or parseFloat throws
		// NumberFormatException. Finished 3 of total 10 gives a bar at 3/10.
		progressBar.setMax(Float.parseFloat(mdto.getData().get(position)
				.getTotal()));
		progressBar.setProgress(Float.parseFloat(mdto.getData().get(position)
				.getFinished()));
		return convertView;
	}
}
