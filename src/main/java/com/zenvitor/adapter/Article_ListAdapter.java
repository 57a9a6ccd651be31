/*
 * List adapter over mdto.getData(): each row shows an article title and an icon. An empty image
 * value shows the app icon, while any other value is appended to BaseUrl.BaseUrl and loaded
 * through ImageLoader. getItem returns the position, not the article.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.Dto.Request_ArticleList;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.R;

public class Article_ListAdapter extends  BaseAdapter{

	Request_ArticleList mdto;
	Context context;
	/**
	 * These view fields are reassigned on each getView call and only hold the row being bound at
	 * that moment.
	 */
	TextView text_mycollection;
	ImageView article_icon;
	View view;
	
	public Article_ListAdapter (Context context,Request_ArticleList mdto) {
		this.mdto = mdto;
		this.context = context;
	}

	
	@Override
	public int getCount() {
		return mdto.getData().size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position; callers wanting the article must index mdto.getData()
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView== null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_recyview_mycollection, null);
			LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_mycolletion);
			// Runs only for a newly inflated row and casts context to Activity, so this adapter
			// must be built with an Activity.
			BaseToll.SetList_itemHeight(8, layout, (Activity)context);
		}
			
		// The views are looked up again on every call, recycled rows included, because no holder
		// is kept.
		text_mycollection = (TextView) convertView.findViewById(R.id.text_mycollection);
		article_icon = (ImageView) convertView.findViewById(R.id.article_icon);
		text_mycollection.setText(mdto.getData().get(position).getTitle());
			
		article_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The image must be non-null, because equals is called on it.
		if (mdto.getData().get(position).getImage().equals("")) {
			article_icon.setImageResource(R.drawable.app_icon);
		}else{
			ImageLoader.getInstance().loadImage(BaseUrl.BaseUrl+mdto.getData().get(position).getImage(), article_icon, true);	
		}			
		return convertView;
	}

}
