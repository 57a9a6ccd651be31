/*
 * Shows each category name from a Request_Category response as one text row in a RecyclerView from
 * the io.simi.widget library.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Request_Category;
import com.zenvitor.utils.BaseToll;
import com.example.appuninstalldemo.R;

import io.simi.widget.RecyclerView;

public class Three_FragmentAdapter extends RecyclerView.Adapter<Three_FragmentAdapter.StroreViw>{
	Request_Category  mdto;
	Activity mactivity;
	public class StroreViw extends RecyclerView.ViewHolder {
		private TextView mTextView;

		public StroreViw(View itemView) {
			super(itemView);
			mTextView = (TextView) itemView.findViewById(R.id.textView1_test);
		}
	}
	
	public  Three_FragmentAdapter(Request_Category dto,Activity activity){
			mdto=dto;
			mactivity=activity;
			
	}

	@Override
	public StroreViw onCreateViewHolder(ViewGroup viewGroup) {
		View view = View.inflate(viewGroup.getContext(), R.layout.item_recyview_cate, null);
		StroreViw holder = new StroreViw(view);
		LinearLayout layout=(LinearLayout) view.findViewById(R.id.layout);
		// The row height is set through BaseToll.SetList_itemHeight once per created holder, so
		// recycled rows keep it and binding only changes the text.
		BaseToll.SetList_itemHeight(12, layout, mactivity);
		return holder;
	}

	@Override
	public int getItemCount() {
		// The count comes straight from the response list, so both mdto and its data list must be
		// non-null.
		return mdto.getData().size();
	}


	@Override
	public void onBindViewHolder(StroreViw viewHolder, int position) {
		viewHolder.mTextView.setText(mdto.getData().get(position).getName());
		
		
	
	}

}
