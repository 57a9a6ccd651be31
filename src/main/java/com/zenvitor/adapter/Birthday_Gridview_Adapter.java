/*
 * Grid adapter that shows one age label per mlist entry in a square cell whose side is (screen
 * width - 30) / 4. The background image is loaded only when the dto entry at the same index has an
 * age that, with "岁" appended, equals the label. Labels and dto entries are paired purely by
 * position.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.Dto.Request_birthdayimagelist;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.utils.PictureGetUtil;
import com.example.appuninstalldemo.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class Birthday_Gridview_Adapter extends BaseAdapter {

	Activity mactivity;
	List<String> mlist;
	Holder holder;
	BitmapUtils bitmapUtils;
	Handler myhandler;
	Request_birthdayimagelist dto;
	PictureGetUtil mgetUtill;
	
	public Birthday_Gridview_Adapter(List<String> mlist,
			Request_birthdayimagelist dto, Activity mactivity,
			BitmapUtils bitmapUtils, Handler myhandler) {
		this.mlist = mlist;
		this.mactivity = mactivity;
		// Builds its own BitmapUtils from the activity; the bitmapUtils argument is not stored.
		this.bitmapUtils = new BitmapUtils(mactivity);
		this.myhandler = myhandler;
		this.dto = dto;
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

	public Holder getHolder() {
		return holder;
	}

	public PictureGetUtil Getutil() {
		return mgetUtill;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new view is inflated on every call and convertView is ignored, so cells are never
		// reused.
		View view = LayoutInflater.from(mactivity).inflate(
				R.layout.item_gridview_birthday, null);

		FrameLayout ll = (FrameLayout) view.findViewById(R.id.layout);// 动态设置item大小，宽高一样大

		// Example: with a screen width of 1080, (1080 - 30) / 4 = 262 in integer division, giving
		// a 262 x 262 cell.
		BaseToll.SetList_itemHeight_int((BaseToll.GetPhonePX(mactivity)
				.getSc_width() - 30) / 4, ll, mactivity);

		TextView text_name = (TextView) view.findViewById(R.id.text_name);
		final ImageView image_back = (ImageView) view
				.findViewById(R.id.image_back);

		text_name.setText(mlist.get(position).toString());

		// dto.getData() needs at least as many entries as mlist, or this index fails; an age of
		// "3" matches only the label "3岁".
		if ((dto.getData().get(position).getBirthday_age() + "岁").equals(mlist
				.get(position).toString())) {
			bitmapUtils.display(image_back, BaseUrl.BaseUrl
					+ dto.getData().get(position).getBirthday_image());

		}

		return view;

	}

	private class Holder {
		private TextView text_name;
		private ImageView image_back;
	}

}
