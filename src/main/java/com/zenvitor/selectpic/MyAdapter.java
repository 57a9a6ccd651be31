/*
 * Backs the picture grid and tracks which pictures are picked. The selection is a static list of
 * paths shared by every adapter instance, so changing folders keeps the picks. Thumbnails are
 * decoded on a small shared pool. Each cell's image view uses its tag to reject results that
 * finish after the view has been reused.
 */
package com.zenvitor.selectpic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.appuninstalldemo.R;
import com.zenvitor.weight.PictureDuct;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 选图界面的图片网格。点击一张图选中或取消，选中的图片绝对路径存在mSelectedImage里，
 * 切换文件夹时保留；AddTaskActivity收到"refresh"广播后读取并清空它
 */
public class MyAdapter extends BaseAdapter {
	/**
	 * The list is static, so it outlives this adapter and the activity. Whoever reads it must also
	 * clear it, or the picks carry over to the next visit.
	 */
	public static List<String> mSelectedImage = new LinkedList<String>();
	/** 解码缩略图的后台线程 **/
	static Executor executor = Executors.newFixedThreadPool(3);
	Context context;
	/** 当前文件夹里图片的绝对路径 **/
	List<String> mDatas;

	public MyAdapter(Context context, List<String> mDatas) {
		this.context = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are recycled. Everything below is set again on each bind, so a reused cell does
		// not keep the previous picture's thumbnail, tick or click target.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
		}
		final ImageView mImageView = (ImageView) convertView.findViewById(R.id.id_item_image);
		final ImageView mSelect = (ImageView) convertView.findViewById(R.id.id_item_select);
		final String path = mDatas.get(position);
		showThumb(path, mImageView);
		// The tick and dimming are restored from the shared list. A recycled cell could otherwise
		// still show the previous picture's state.
		setSelected(mImageView, mSelect, mSelectedImage.contains(path));
		// A new listener replaces the old one on each bind, so a click always toggles the path
		// bound most recently.
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectedImage.contains(path)) {
					mSelectedImage.remove(path);
					setSelected(mImageView, mSelect, false);
				} else {
					// contains is checked first, so a path never appears twice in the list.
					mSelectedImage.add(path);
					setSelected(mImageView, mSelect, true);
				}
			}
		});
		return convertView;
	}

	/**
	 * 选中的图片变暗并打勾
	 */
	private void setSelected(ImageView image, ImageView select, boolean selected) {
		if (selected) {
			select.setImageResource(R.drawable.pictures_selected);
			image.setColorFilter(Color.parseColor("#77000000"));
		} else {
			select.setImageResource(R.drawable.picture_unselected);
			image.setColorFilter(null);
		}
	}

	/**
	 * 在后台把图片缩小解码后显示；控件被复用时以tag为准，旧的结果不再显示
	 */
	static void showThumb(final String path, final ImageView iv) {
		// The tag is set before the task starts. A decode that finishes after the view has been
		// rebound will then fail the check in onPostExecute.
		iv.setTag(path);
		// The placeholder hides the old thumbnail while the new one decodes.
		iv.setImageResource(R.drawable.pictures_no);
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				// 缩到边长不小于200像素
				return new PictureDuct().getScaledBitmap(path, 200);
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				// A null bitmap, or a view whose tag now holds another path, leaves the view
				// unchanged.
				if (bitmap != null && path.equals(iv.getTag())) {
					iv.setImageBitmap(bitmap);
				}
			}
		}.executeOnExecutor(executor);
	}

}
