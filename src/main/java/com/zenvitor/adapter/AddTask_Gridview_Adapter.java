/*
 * Grid adapter that shows each Dto_GetMovie as a thumbnail cell: entries of type "voice" get a
 * fixed voice icon, and all others load their image URL through the supplied BitmapUtils. New
 * cells are sized from screen density. Each cell has a delete button that broadcasts the position
 * it currently shows. Recycled cells keep their Holder in the root view's tag.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvitor.Dto.Dto_GetMovie;
import com.example.appuninstalldemo.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class AddTask_Gridview_Adapter extends BaseAdapter{

	
	Activity mactivity;
	List<Dto_GetMovie> mlist;
	/**
	 * One shared field, overwritten on every getView call; it is only meaningful during that call.
	 */
	Holder holder;
	BitmapUtils bitmapUtils;
	public AddTask_Gridview_Adapter(List<Dto_GetMovie> mlist, Activity mactivity,BitmapUtils bitmapUtils) {
		this.mlist = mlist;
		this.mactivity = mactivity;
		this.bitmapUtils = bitmapUtils;
	
		
	}
	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mactivity).inflate(
					R.layout.item_gridview_addtask, null);
			LinearLayout ll = (LinearLayout) convertView
					.findViewById(R.id.layout_gridview);
			// Converts dp to pixels: at density 3.0, 88 gives a height of 264 px and 30 gives a
			// square button of 90 px.
			DisplayMetrics dm = new DisplayMetrics();
			mactivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			float density = dm.density;// 屏幕密度（例如：3.0）

			int height = (int) (88 * density);

			ViewGroup.LayoutParams params = ll.getLayoutParams();
			params.height = height;
			ll.setLayoutParams(params);

			holder.imageView1 = (ImageView) convertView
					.findViewById(R.id.imageView_1);
			ImageView delete = (ImageView) convertView
					.findViewById(R.id.delete);
			// Brings the button in front of its siblings, so it draws over the thumbnail and
			// receives the taps.
			delete.bringToFront();
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
					(int) (30 * density), (int) (30 * density));
			params2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			delete.setLayoutParams(params2);
			delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	
					// Removal happens elsewhere. This only broadcasts action "delete" with the
					// position the cell now shows (its tag) under "index", so a receiver must be
					// registered for that action.
					Intent mintent = new Intent("delete");
					mintent.putExtra("index", (Integer) v.getTag());
					mactivity.sendBroadcast(mintent);
				}
			});
			// The root view's tag holds the Holder, while the delete button's own tag holds the
			// position; the two tags belong to different views.
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}
		// Set on every call, including for recycled cells, so the listener made once at inflate
		// time reads the position the cell shows now.
		convertView.findViewById(R.id.delete).setTag(position);

		// Type must be non-null, because equals is called on it; any type other than "voice" takes
		// the image URL path.
		if (mlist.get(position).getType().equals("voice")) {
			holder.imageView1.setImageResource(R.drawable.voice);
		}else{
			bitmapUtils.display(holder.imageView1, mlist.get(position).getImage_url());			
		}



		
		return convertView;

		
		
		
	}
	
	private class Holder {
		private ImageView imageView1;
	}

}
