/*
 * Supplies the pages of a ViewPager from a fixed list of prebuilt views, one page per view. The
 * pager calls instantiateItem to attach a page and destroyItem to detach it. Each page returned
 * serves as its own key, so isViewFromObject can compare by identity. Tapping any page opens
 * ShowImgActivity with the tapped position and the whole string array, so the array is expected to
 * line up with the pages by index.
 */
package com.zenvitor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.example.appuninstalldemo.ShowImgActivity;

import java.util.ArrayList;

public class GrowBookAdapter extends PagerAdapter {
    ArrayList<View> bookInfos;
   Context context;
   String []strings;
    public GrowBookAdapter(ArrayList<View> bookInfos,String []strings) {
        this.bookInfos = bookInfos;
        this.strings=strings;
    }

    @Override
    public int getCount() {
        return bookInfos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works only because instantiateItem returns the view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ((ViewPager) container).addView(bookInfos.get(position), 0);
        // The context is taken from the container here, so it is only set after the first page has
        // been instantiated; the click handler depends on this.
        context=container.getContext();
        bookInfos.get(position).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // An empty string array means no image viewer is opened, and the tap does nothing.
                if(strings.length!=0){

                    Intent intent = new Intent(context, ShowImgActivity.class);

                    intent.putExtra("index", position);
                    intent.putExtra("imgs", strings);
                    context.startActivity(intent);
                }

            }
        });
        return bookInfos.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(bookInfos.get(position));
    }

}
