/*
 * Builds a storage-box grid or list from an array of labels, pairing each label with the drawable
 * at the same index in a fixed table of six images. Each row's container is given a height derived
 * from the screen width, and margins read from a dimension resource on the top and sides only.
 * Layout params are rebuilt on every getView, so recycled views get the same sizing.
 */
package com.zenvitor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvitor.utils.BaseToll;
import com.example.appuninstalldemo.R;

public class Storage_Box_Adaptre extends BaseAdapter {
    Activity aty;
    String[] text;
    /**
     * Six images only, so the label array passed in must have at most six entries, or
     * pic[position] throws ArrayIndexOutOfBoundsException.
     */
    int[] pic = {R.drawable.box_one, R.drawable.box_tow, R.drawable.box_three, R.drawable.box_four, R.drawable.box_five, R.drawable.box_six};

    public Storage_Box_Adaptre(String[] text, Activity aty) {
        this.aty = aty;
        this.text = text;
    }

    @Override
    public int getCount() {
        return text.length;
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
            convertView = LayoutInflater.from(aty).inflate(R.layout.storage_box_item,
                    null);
        }
        ImageView iv = (ImageView) convertView
                .findViewById(R.id.storage_box_item_iv);
        LinearLayout llt = (LinearLayout) convertView.findViewById(R.id.storage_box_item_llt);
        // Integer steps: a width of 1080 gives 1080 / 37 = 29, then times 10 = 290 pixels, which
        // is a little under 10/37 of the width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BaseToll.GetPhonePX(aty).getSc_width() / 37 * 10);
        int dimen = (int) aty.getResources().getDimension(R.dimen.storage_box_item_iv);
        // The bottom margin is 0, so rows are separated only by the next row's top margin.
        layoutParams.setMargins(dimen, dimen, dimen, 0);
        llt.setLayoutParams(layoutParams);
        TextView tv = (TextView) convertView
                .findViewById(R.id.storage_box_item_tv);
        tv.setText(text[position]);
        // Used as the background rather than the image source, so the drawable stretches to the
        // view's size.
        iv.setBackgroundResource(pic[position]);
        return convertView;
    }

}
