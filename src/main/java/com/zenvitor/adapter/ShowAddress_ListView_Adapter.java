/*
 * List adapter showing the receiver, phone and address of each AdressList entry, with the row
 * position as the item id. It inflates rows through the parent view's context, so it needs no
 * Context field. Recycled rows are reused, and all three texts are overwritten on every call.
 */
package com.zenvitor.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvitor.bean.AdressList;
import com.example.appuninstalldemo.R;

import java.util.List;

/**
 * 收货地址列表：每行显示收货人、电话和地址，行号与传入的列表一致
 */
public class ShowAddress_ListView_Adapter extends BaseAdapter {
	/**
	 * Held by reference, not copied; the caller's edits show after notifyDataSetChanged.
	 */
	List<AdressList> adressLists;

	public ShowAddress_ListView_Adapter(List<AdressList> adressLists) {
		this.adressLists = adressLists;
	}

	@Override
	public int getCount() {
		return adressLists.size();
	}

	@Override
	public Object getItem(int position) {
		return adressLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Taking the inflater from the parent's context avoids storing a Context in the
			// adapter.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.show_address_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.show_address_name_tv);//收货人
		TextView number = (TextView) convertView.findViewById(R.id.show_address_number_tv);//电话
		TextView address = (TextView) convertView.findViewById(R.id.show_address_address_tv);//地址
		AdressList adress = adressLists.get(position);
		name.setText(adress.getName());
		number.setText(adress.getNumber());
		address.setText(adress.getAddress());
		return convertView;
	}

}
