/*
 * Lists task names from a List<Data_MYtask> in a ListView, inflating a row only when no recycled
 * view is passed in. getItem returns the position, so callers use getMyData to get the task record
 * itself. The nested StroreViw holder caches the same text view that getView looks up.
 */
package com.zenvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitor.Dto_data.Data_MYtask;
import com.example.appuninstalldemo.R;

import io.simi.widget.RecyclerView;

import java.util.List;

public class MyTask_ListAdapter extends BaseAdapter {
	List<Data_MYtask> mdto;
	View view;

	Context context;

	public MyTask_ListAdapter(Context mcontext, List<Data_MYtask> mData) {

		mdto = mData;
		context = mcontext;
	}

	@Override
	public int getCount() {
		return mdto.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list, like the List it reads
	 * from.
	 */
	public Data_MYtask getMyData(int position) {
		return mdto.get(position);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_recyview_mytask, null);
		}

		// The view is looked up on every call, because no holder is stored in the row's tag.
		TextView textView_test = (TextView) convertView
				.findViewById(R.id.textView_test);

		textView_test.setText(mdto.get(position).getTask_name());

		return convertView;
	}

	public class StroreViw extends RecyclerView.ViewHolder {
		TextView textView_test;

		/**
		 * Caches textView_test from the given item view at construction.
		 */
		public StroreViw(View itemView) {
			super(itemView);
			textView_test = (TextView) itemView.findViewById(R.id.textView_test);
		}

	}
}
