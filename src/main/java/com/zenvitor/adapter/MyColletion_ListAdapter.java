/*
 * Binds collected articles from a Request_MyCollection response to a RecyclerView.
 * onCreateViewHolder inflates a row, wraps it in a StroreViw holder that caches the title and icon
 * views, and sizes it to a quarter of the screen width. onBindViewHolder fills the title and
 * chooses the icon. The bundled app icon is used when the thumb field is empty. Otherwise the
 * record's image path, appended to BaseUrl, is loaded through the shared ImageLoader.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Request_MyCollection;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.R;

import io.simi.widget.RecyclerView;

public class MyColletion_ListAdapter extends
		RecyclerView.Adapter<MyColletion_ListAdapter.StroreViw> {
	Request_MyCollection mdto;
	Activity mactivity;
	View view;

	public MyColletion_ListAdapter(Request_MyCollection dto, Activity mactivity) {
		mdto = dto;
		this.mactivity = mactivity;
	}

	@Override
	public StroreViw onCreateViewHolder(ViewGroup viewGroup) {
		view = View.inflate(viewGroup.getContext(),
				R.layout.item_recyview_mycollection, null);
		StroreViw stroreViw = new StroreViw(view);
		LinearLayout layout = (LinearLayout) view
				.findViewById(R.id.layout_mycolletion);
		// On a 1080-pixel-wide screen each row gets height 270.
		BaseToll.SetList_itemHeight_int(BaseToll.GetPhonePX(mactivity)
				.getSc_width() / 4, layout, mactivity);
		return stroreViw;
	}

	@Override
	public int getItemCount() {
		return mdto.getData().size();
	}

	@Override
	public void onBindViewHolder(StroreViw viewHolder, int position) {
		viewHolder.text_mycollection.setText(mdto.getData().get(position)
				.getTitle());
		// The scale type is set on every bind, because holders are reused across positions.
		viewHolder.article_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The thumb must be non-null, or equals throws. The empty-thumb branch sets a local
		// drawable, so a reused holder does not keep the previous row's image.
		if (mdto.getData().get(position).getThumb().equals("")) {
			viewHolder.article_icon.setImageResource(R.drawable.app_icon);
		} else {
			ImageLoader.getInstance().loadImage(
					BaseUrl.BaseUrl
							+ mdto.getData().get(position).getImage(),
					viewHolder.article_icon, true);
			Log.i("tag",
					"收藏列表" + BaseUrl.BaseUrl + mdto.getData().get(position).getImage());
		}
	}

	public class StroreViw extends RecyclerView.ViewHolder {
		TextView text_mycollection;
		ImageView article_icon;

		/**
		 * Looks up the child views once per holder, so binding avoids repeated findViewById calls.
		 */
		public StroreViw(View itemView) {
			super(itemView);
			text_mycollection = (TextView) itemView
					.findViewById(R.id.text_mycollection);
			article_icon = (ImageView) itemView
					.findViewById(R.id.article_icon);
		}
	}
}
