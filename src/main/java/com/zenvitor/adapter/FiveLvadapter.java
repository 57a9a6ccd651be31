/*
 * Shows a list of FiveListInfo products in one of two row layouts chosen by type: "1" gives a
 * picture with its intro, and any other value gives a card with picture, name, intro, current
 * price and struck-through old price. The type is fixed at construction, so every recycled
 * convertView was inflated for the same layout. Pictures are loaded through ImageLoader from
 * BaseUrl.BaseUrl plus the product's thumbnail path.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.bean.FiveListInfo;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.R;

import java.util.ArrayList;

/**
 * 商品列表 Adapter，type 为 "1" 时显示列表样式，否则显示网格样式
 */
public class FiveLvadapter extends BaseAdapter {
	ArrayList<FiveListInfo> listInfos;
	ImageLoader imageLoader;
	Context context;
	Activity activity;
	String type;
	public FiveLvadapter(Context context,ArrayList<FiveListInfo> listInfos,String type,Activity activity) {
		this.listInfos=listInfos;
		this.context=context;
		this.type=type;
		this.activity=activity;
		imageLoader=ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}
	@Override
	public int getCount() {
		// Rows map one to one onto listInfos; getItem and getItemId both return the position.
		return listInfos.size();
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

		if(type.equals("1")){
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.five_adater_lv, null);
			}
			ImageView pic = (ImageView) convertView.findViewById(R.id.five_adapter_lv_pic);
			// Picture height is PubWay.getPixels(activity) / 19 * 7, with the integer division
			// done first: 1080 gives 56 * 7 = 392.
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PubWay.getPixels(activity)/19*7);
			pic.setLayoutParams(param);
			TextView tv = (TextView) convertView.findViewById(R.id.five_adapter_lv_tv);
			String product_image=listInfos.get(position).getProduct_thumb();
			String product_intro=listInfos.get(position).getProduct_intro();
			imageLoader.loadImage(BaseUrl.BaseUrl+product_image, pic, true);
			tv.setText(product_intro);
		}else{
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.five_adapter_gv, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.five_gv_adapter_iv);
			LinearLayout llt = (LinearLayout) convertView.findViewById(R.id.five_gv_llt);
			// Card height is the same value / 27 * 13, so 1080 gives 40 * 13 = 520, with a 10 px
			// margin on every side.
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PubWay.getPixels(activity)/27*13);
			param.setMargins(10, 10, 10, 10);
			llt.setLayoutParams(param);
			TextView tv_name = (TextView) convertView.findViewById(R.id.five_gv_adapter_tv_name);
			TextView tv_intr = (TextView) convertView.findViewById(R.id.five_gv_adapter_tv_intr);
			TextView tv_price = (TextView) convertView.findViewById(R.id.five_gv_adapter_tv_price);
			TextView tv_oldprice = (TextView) convertView.findViewById(R.id.five_gv_adapter_tv_oldprice);
			String product_thumb=listInfos.get(position).getProduct_thumb();
			String product_name=listInfos.get(position).getProduct_name();
			String product_intro=listInfos.get(position).getProduct_intro();
			String product_nowprice=listInfos.get(position).getProduct_nowprice();
			String product_oldprice=listInfos.get(position).getProduct_oldprice();
			imageLoader.loadImage(BaseUrl.BaseUrl+product_thumb, iv, true);
			tv_name.setText(product_name);
			// Only the current price gets the ¥ prefix; the old price is shown as given.
			tv_price.setText("¥"+product_nowprice);
			// strike-through is added to the paint's own flags (anti-aliasing stays).
			tv_oldprice.getPaint().setFlags(tv_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			tv_oldprice.setText(product_oldprice);
			tv_intr.setText(product_intro);
		}
		return convertView;
	}

}
