/*
 * Lets the user set an image for one of two ImageViews, either by taking a camera photo or by
 * choosing from a gallery, using a bottom dialog or buttons the caller supplies. The constructor
 * stores the views and Activity in static fields, getonclic makes this object their click
 * listener, and onClick records the tapped view in SeImage before opening the picker. The picker
 * launches the camera or the gallery with REQUEST_CODE 0 or 1 through the stored Activity; for a
 * camera shot the chosen file name is left in Public.fileName. SetImageNomal later resets
 * whichever view SeImage holds.
 */
package com.zenvitor.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.zenvitor.Dto.Public;
import com.zenvitor.selectpic.SelectPicGroupAct;
import com.zenvitor.weight.PictureDuct;
import com.example.appuninstalldemo.AddTaskActivity;
import com.example.appuninstalldemo.BirthdaySouvenirActivity;
import com.example.appuninstalldemo.R;

import java.io.File;

/**
 * 图片选择封装
 * 
 * 
 */
public class PictureGetUtil implements OnClickListener {

	/* 请求码 */
	private static int REQUEST_CODE;

	/**
	 * Request codes passed with startActivityForResult: 0 for the camera and 1 for the gallery.
	 */
	private static final int CHOOSE_PICTURE = 1;
	private static final int TAKE_PICTURE = 0;
	private static final int SCALE = 2;

	public static ImageView Image_Fi = null;

	private static Activity Activity;

	public static ImageView Image_Se = null;

	private Context mContent;

	private AlertDialog dlg;

	private String type;

	public PictureGetUtil(ImageView image_Fi, ImageView image_Se,
			Activity Activity, String type) {
		// These assignments go through this but write static fields, so a second instance replaces
		// the views and Activity that every instance and SetImageNomal use.
		this.Image_Fi = image_Fi;
		this.Image_Se = image_Se;
		this.Activity = Activity;
		mContent = Activity;
		this.type = type;
		// When BirthdaySouvenirActivity.click is set, the picker dialog opens as soon as the
		// object is constructed instead of waiting for a tap.
		if (BirthdaySouvenirActivity.click) {
			showPicturePicker(null, null);
		}
	}

	/**
	 * 给图片赋予点击事件
	 */
	public void getonclic() {
		Image_Fi.setOnClickListener(this);
		if (Image_Se != null) {
			Image_Se.setOnClickListener(this);
		}
	}

	Handler mhandler = null;

	public void SetHandler(Handler handler) {
		mhandler = handler;
	}

	Uri uri;

	/**
	 * 图片选取
	 */
	 public void showPicturePicker(Button btn_camera, Button btn_photo) {
		 Button btn_cancel = null;
		if (btn_camera != null && btn_photo != null) {
			// With caller-supplied buttons no dialog is built, dlg keeps its earlier value and the
			// first image becomes the target; btn_cancel stays null in this branch.
			SeImage = Image_Fi;
		} else {
			dlg = new AlertDialog.Builder(mContent).create();
			dlg.show();
			Window window = dlg.getWindow();
			window.setGravity(Gravity.BOTTOM);
			dlg.setContentView(R.layout.dialog_picture);
			dlg.setCanceledOnTouchOutside(true);
			btn_camera = (Button) window.findViewById(R.id.button1);
			btn_photo = (Button) window.findViewById(R.id.button2);
			btn_cancel = (Button) window.findViewById(R.id.button3);
		}

		OnClickListener cameraListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				REQUEST_CODE = TAKE_PICTURE;
				String path = new PictureDuct().getStoragePath();
				// The file is named from the current time in milliseconds plus .jpg and kept in
				// the shared Public.fileName, so code outside this listener can find the photo
				// after the camera returns.
				Public.fileName = System.currentTimeMillis() + ".jpg";
				File out = new File(path, Public.fileName);
				System.out.println("--设置路径--" + out);
				Uri uri = Uri.fromFile(out);
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 根据intent信息拍照
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				Activity.startActivityForResult(intent,
						REQUEST_CODE);
				if (dlg != null) {
					dlg.dismiss();
				}
			}
		};

		OnClickListener photoListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					if (mContent.equals(AddTaskActivity.activity)) {
						Intent intent = new Intent(mContent,
								SelectPicGroupAct.class);
						Activity.startActivity(intent);
					} else {
						// 选择照片的请求码
						Intent intent = new Intent(
								Intent.ACTION_GET_CONTENT);
						REQUEST_CODE = CHOOSE_PICTURE;
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						Activity.startActivityForResult(intent,
								REQUEST_CODE); // 回调请求
					}
					if (dlg != null) {
						dlg.dismiss();
					}
				} catch (Exception e) {

				}
			}
		};

		OnClickListener cancelListener = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dlg.dismiss();
			}
		};
		btn_camera.setOnClickListener(cameraListener);
		btn_photo.setOnClickListener(photoListener);
		try {
			// btn_cancel is null when the caller supplied its own buttons; the try absorbs the
			// resulting exception, and the camera and photo listeners are already attached by
			// then.
			btn_cancel.setOnClickListener(cancelListener);
		} catch (Exception e) {

		}
	}

	 public void deleAll() {
		// Deletes the photos under <external storage>/<Public.photochace> through ImageTools.
		ImageTools
				.deleteAllphoto(Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/" + Public.photochace);
	 }

	public static ImageView SeImage;

	public static void SetImageNomal() {
		// SeImage is the view last tapped or targeted by showPicturePicker. It is given the
		// R.color.line_bmb drawable, loaded with the stored static Activity.
		SeImage.setImageDrawable(BaseToll.GetDrawble(R.color.line_bmb,
						Activity));
	}

	@Override
	public void onClick(View v) {
		if (v == Image_Fi) {
			SeImage = Image_Fi;
		}
		if (v == Image_Se) {
			SeImage = Image_Se;
		}

		try { // 禁止语音和视频
			// AddTaskActivity's voice and video buttons are greyed out and disabled while a
			// picture is being chosen. When those static buttons are not set, the try ignores the
			// failure and the picker still opens.
			AddTaskActivity.btn_getvoice
					.setImageResource(R.drawable.btn_voice_dis);
			AddTaskActivity.btn_getvoice.setEnabled(false);
			AddTaskActivity.btn_getvoideo
					.setImageResource(R.drawable.btn_video_dis);
			AddTaskActivity.btn_getvoideo.setEnabled(false);

		} catch (Exception e) {

		}

		showPicturePicker(null, null);

	}

}
