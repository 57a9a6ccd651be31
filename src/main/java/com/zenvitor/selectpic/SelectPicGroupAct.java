/*
 * Gathers JPEG and PNG images from the media store into folders and shows one folder in a grid. A
 * popup above the bottom bar switches the grid to another folder. The activity does not keep the
 * selection itself: each grid adapter writes into MyAdapter's static list. The confirm button only
 * broadcasts "refresh" and closes, so the receiver reads that list. Each folder's list is filled
 * in modification order, newest first, and is never empty.
 */
package com.zenvitor.selectpic;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvitor.utils.BaseActivity;
import com.example.appuninstalldemo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 从相册选多张图片。图片来自系统媒体库，按所在文件夹分组；先显示图片最多的文件夹，
 * 点底部的文件夹名可以换文件夹。点"确定"发出"refresh"广播并关闭，
 * 选中的图片在MyAdapter.mSelectedImage里
 */
public class SelectPicGroupAct extends BaseActivity {
	private GridView mGirdView;
	private RelativeLayout mBottomLy;
	private TextView mChooseDir;
	private TextView mImageCount;
	private Button submit;
	/** 文件夹路径 -> 其中图片的绝对路径，按修改时间从新到旧 **/
	private LinkedHashMap<String, List<String>> mDirs = new LinkedHashMap<String, List<String>>();
	private PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setMenuText(true, "选择图片", false, null);
		setContentView(R.layout.select_pic_main);
		mGirdView = (GridView) findViewById(R.id.id_gridView);
		mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
		mImageCount = (TextView) findViewById(R.id.id_total_count);
		submit = (Button) findViewById(R.id.pic_submit);
		// The folders are loaded before the listeners are attached. The folder button uses mDirs
		// only to decide whether to open the popup.
		getImages();
		mChooseDir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no images found, a tap on the folder name does nothing.
				if (!mDirs.isEmpty()) {
					showDirPopup();
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The broadcast carries no extras. The chosen paths are only in
				// MyAdapter.mSelectedImage.
				sendBroadcast(new Intent("refresh"));
				finish();
			}
		});
	}

	/**
	 * 读媒体库里的jpg和png，按文件夹分组
	 */
	private void getImages() {
		// The selection matches either MIME type through the two bound arguments. Sorting by
		// DATE_MODIFIED descending puts each folder's newest image first. It also puts the map's
		// keys in the order of each folder's newest image.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA },
				MediaStore.Images.Media.MIME_TYPE + "=? or "
						+ MediaStore.Images.Media.MIME_TYPE + "=?",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				// The folder key is the parent directory's full path. Pictures in different
				// folders with the same name stay apart.
				String dir = new File(path).getParent();
				List<String> list = mDirs.get(dir);
				// A list is created only when its first path is about to be added, so every list
				// holds at least one path.
				if (list == null) {
					list = new ArrayList<String>();
					mDirs.put(dir, list);
				}
				list.add(path);
			}
			cursor.close();
		}
		if (mDirs.isEmpty()) {
			mImageCount.setText("0张");
			ShowToast("没有找到图片");
			return;
		}
		// The search starts from the first key and replaces it only on a strictly larger count, so
		// ties keep the earlier folder. For example, folders A with 3, B with 5 and C with 5 pick
		// B.
		String most = mDirs.keySet().iterator().next();
		for (String dir : mDirs.keySet()) {
			if (mDirs.get(dir).size() > mDirs.get(most).size()) {
				most = dir;
			}
		}
		showDir(most);
	}

	private void showDir(String dir) {
		// Each switch builds a new adapter over that folder's list. The picks survive because they
		// live in the static selection list.
		mGirdView.setAdapter(new MyAdapter(this, mDirs.get(dir)));
		// Only the last path segment is shown, so two folders with the same name look alike in the
		// label.
		mChooseDir.setText(new File(dir).getName());
		mImageCount.setText(mDirs.get(dir).size() + "张");
	}

	/**
	 * 在底部栏上方弹出文件夹列表
	 */
	private void showDirPopup() {
		// The keys are copied once, so list positions map to folders in map order for the life of
		// this popup.
		final List<String> dirs = new ArrayList<String>(mDirs.keySet());
		View view = LayoutInflater.from(this).inflate(R.layout.list_dir, null);
		ListView listView = (ListView) view.findViewById(R.id.id_list_dir);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return dirs.size();
			}

			@Override
			public Object getItem(int position) {
				return dirs.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(SelectPicGroupAct.this)
							.inflate(R.layout.list_dir_item, parent, false);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
				TextView name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
				TextView count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
				List<String> list = mDirs.get(dirs.get(position));
				// get(0) is the folder's newest image and cannot fail, because no list is ever
				// empty.
				MyAdapter.showThumb(list.get(0), image);
				name.setText(new File(dirs.get(position)).getName());
				count.setText(list.size() + "张");
				return convertView;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showDir(dirs.get(position));
				// mPopupWindow is reassigned each time the popup opens, so this always dismisses
				// the popup that holds this list.
				mPopupWindow.dismiss();
			}
		});
		// The final true makes the popup focusable, so it takes input until it is dismissed.
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup is given a background drawable, which lets setOutsideTouchable close it on a
		// touch outside.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
		mPopupWindow.setOutsideTouchable(true);
		// The y offset is measured up from the bottom edge. Using the bar's height places the
		// popup directly above the bar rather than over it.
		mPopupWindow.showAtLocation(mBottomLy, Gravity.BOTTOM, 0, mBottomLy.getHeight());
	}

}
