/*
 * Shows product comments from a list of ProductCommentInfo: avatar, user name, time and text for
 * each row. The ImageLoader is obtained once in the constructor and reused for every row's avatar.
 * The avatar URL is BaseUrl followed by the record's image path. The time is formatted by
 * PubWay.date with the pattern MM/dd HH:mm.
 */
package com.zenvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.bean.ProductCommentInfo;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.R;

import java.util.ArrayList;

public class ProductCommentListAdapter extends BaseAdapter {
    ArrayList<ProductCommentInfo> commentListInfo;
    Context context;
    ImageLoader imageLoader;


    public ProductCommentListAdapter(Context context, ArrayList<ProductCommentInfo> commentList) {
        this.commentListInfo = commentList;
        this.context = context;
        // Requests the loader with the arguments 3 and Type.LIFO, rather than the no-argument
        // getInstance used elsewhere.
        imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
    }

    @Override
    public int getCount() {
        return commentListInfo.size();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.product_comment, null);
        }
        ImageView iv_head = (ImageView) convertView.findViewById(R.id.comm_style_iv_head);//头像
        TextView tv_name = (TextView) convertView.findViewById(R.id.comm_style_tv_name);//姓名
        TextView tv_time = (TextView) convertView.findViewById(R.id.comm_style_tv_time);//时间
        TextView tv_content = (TextView) convertView.findViewById(R.id.comm_style_tv_content);//评论内容
        // FIT_XY stretches the avatar to fill the view's bounds, so the aspect ratio is not kept.
        iv_head.setScaleType(ImageView.ScaleType.FIT_XY);

        // The load is issued on every getView, so a recycled row is re-pointed at the current
        // position's avatar.
        imageLoader.loadImage(BaseUrl.BaseUrl + commentListInfo.get(position).getImage(), iv_head, true);
        tv_name.setText(commentListInfo.get(position).getUsername());

        tv_time.setText(PubWay.date(commentListInfo.get(position).getProduct_comment_create_at(), "MM/dd HH:mm"));
        tv_content.setText(commentListInfo.get(position).getProduct_comment_content());

        return convertView;
    }
}
