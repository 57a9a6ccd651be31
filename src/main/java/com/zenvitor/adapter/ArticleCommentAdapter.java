/*
 * List adapter over a list of Data_Comment_list items, with the row position used as the item id.
 * getView reuses recycled rows and looks up the four views each time. It loads the avatar through
 * the ImageLoader obtained in the constructor, from BaseUrl.BaseUrl joined to the user's icon
 * path. The comment time is turned into display text by PubWay.date.
 */
package com.zenvitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitor.Dto_data.Data_Comment_list;
import com.zenvitor.filestore.ImageLoader;
import com.zenvitor.filestore.PubWay;
import com.zenvitor.utils.BaseUrl;
import com.example.appuninstalldemo.R;

import java.util.List;

/**
 * 文章评论列表：头像、用户名、评论时间和评论内容
 */
public class ArticleCommentAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied, so changes the caller makes to this list appear after
	 * notifyDataSetChanged.
	 */
	List<Data_Comment_list> comment_list;
	Context context;
	ImageLoader imageLoader;

	public ArticleCommentAdapter(List<Data_Comment_list> comment_list, Context context) {
		this.comment_list = comment_list;
		this.context = context;
		// Called with 3 and LIFO, and stored in a field so every row uses the same loader.
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
	}

	@Override
	public int getCount() {
		return comment_list.size();
	}

	@Override
	public Object getItem(int position) {
		return comment_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is no recycled row; a reused row still has all its views
		// overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.comment_lv_item, parent, false);
		}
		ImageView user_icon = (ImageView) convertView.findViewById(R.id.comment_user_icon);//头像
		TextView user_name = (TextView) convertView.findViewById(R.id.comment_user_name);//用户名
		TextView time = (TextView) convertView.findViewById(R.id.comment_time);//评论时间
		TextView content = (TextView) convertView.findViewById(R.id.comment_content);//评论内容
		Data_Comment_list comment = comment_list.get(position);
		// The two strings are joined with no separator added, so the slash must already be at the
		// end of the base or the start of the path.
		imageLoader.loadImage(BaseUrl.BaseUrl + comment.getUser_icon(), user_icon, true);
		user_name.setText(comment.getName());
		// 服务器给的是10位秒级时间戳
		time.setText(PubWay.date(comment.getTime(), "MM/dd HH:mm"));
		content.setText(comment.getComment_content());
		return convertView;
	}

}
