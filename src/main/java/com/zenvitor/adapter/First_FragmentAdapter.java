/*
 * List adapter over the car entries returned by dto.getCarBasicsInfo(), with the position used as
 * the item id. Each call reads the list through the dto again, so the dto and its list must stay
 * non-null for the adapter's lifetime. Rows are reused when possible, and each row is filled with
 * an image, a name and a year-plus-price line.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.Dto.List_Car_Dto;
import com.zenvitor.Dto.List_Car_item_Dto;
import com.zenvitor.filestore.ImageLoader;
import com.example.appuninstalldemo.R;

/**
 * assets里"first"的车型列表：图片、车名、年款和指导价
 */
public class First_FragmentAdapter extends BaseAdapter {
	List_Car_Dto dto;
	Activity activity;

	public First_FragmentAdapter(List_Car_Dto dto, Activity activity) {
		this.dto = dto;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is read live on every call, so the list can change as long as
		// notifyDataSetChanged follows.
		return dto.getCarBasicsInfo().size();
	}

	@Override
	public Object getItem(int position) {
		return dto.getCarBasicsInfo().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.item_listview_firstfragment, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.imageView2);
		TextView name = (TextView) convertView.findViewById(R.id.textView1);
		TextView price = (TextView) convertView.findViewById(R.id.textView2);
		// Read once into a local so the three fields below come from the same entry.
		List_Car_item_Dto car = dto.getCarBasicsInfo().get(position);
		// 图片地址是完整的网址，不拼BaseUrl
		ImageLoader.getInstance().loadImage(car.getBitAutoSerialImgURL(), iv, true);
		name.setText(car.getCar_Name());
		// Year type and price are joined with two spaces, so "A" and "B" show as "A  B".
		price.setText(car.getCar_YearType() + "  " + car.getCar_ReferPrice());
		return convertView;
	}

}
