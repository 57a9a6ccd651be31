/*
 * Lets the user record a video by holding a button and hands the result back to the calling
 * screen. Pressing starts MovieRecorderView recording. Releasing, or the recorder reporting that
 * it has finished, posts a message to the handler, which calls finishActivity. finishActivity
 * builds a thumbnail, wraps both file paths in a Dto_GetMovie and returns it under result code
 * Record_video. A recording whose time count is 1 or less is deleted, and the screen closes
 * without a result. isFinish stops that hand-back once the activity's state has been saved.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.zenvitor.Dto.Dto_GetMovie;
import com.zenvitor.utils.BaseActivity;
import com.zenvitor.utils.BaseToll;
import com.zenvitor.weight.MovieRecorderView;

public class Movie_RecordActivity extends BaseActivity {
	private MovieRecorderView mRecorderView;
	private Button mShootBtn;
	/**
	 * Set false in onSaveInstanceState and back to true in onResume, so finishActivity does
	 * nothing while the activity is being saved or torn down.
	 */
	private boolean isFinish = true;
	/**
	 * Passed to setResult as the result code, not as a request code, so the caller must test
	 * resultCode against 9000.
	 */
	int Record_video = 9000;
	Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		init();
	}

	private void init() {
		activity = this;
		setMenuText(true, "视频录制", false, null);
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mShootBtn = (Button) findViewById(R.id.shoot_button);
		mShootBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// The finish listener uses the same message as a button release, so a
					// recording that ends on its own follows the same hand-back path.
					mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
						@Override
						public void onRecordFinish() {
							handler.sendEmptyMessage(1);
						}
					});
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// Only a time count above 1 is kept. A count of exactly 1 goes to the
					// too-short branch, which deletes the file before stopping and closes with no
					// result.
					if (mRecorderView.getTimeCount() > 1) {
						handler.sendEmptyMessage(1);
					} else {
						if (mRecorderView.getmVecordFile() != null) {
							mRecorderView.getmVecordFile().delete();
						}
						mRecorderView.stop();
						Toast.makeText(Movie_RecordActivity.this, "视频录制时间太短", Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				return true;
			}
		});
	}

	/**
	 * Both the touch listener and the recorder's callback go through this handler, so
	 * finishActivity runs on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			finishActivity();
		};
	};

	public void onResume() {
		super.onResume();
		isFinish = true;
	};

	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isFinish = false;
		// Stops recording here, so a recording is not left running once the activity's state has
		// been saved.
		mRecorderView.stop();
	};

	public void onPause() {
		super.onPause();
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 录制完成回调
	 */
	public interface OnShootCompletionListener {
		public void OnShootSuccess(String path, int second);
		public void OnShootFailure();
	}

	private void finishActivity() {
		// If the thumbnail cannot be made (bitmap is null), no result is set and the activity
		// stays open.
		if (isFinish) {
			mRecorderView.stop();
			Bitmap bitmap = BaseToll.getVideoThumbnail(mRecorderView.getmVecordFile().toString(), 150, 150, MediaStore.Video.Thumbnails.MICRO_KIND);
			if (bitmap != null) {
				// The current time in milliseconds is used as the thumbnail's name, so each saved
				// image gets its own name.
				String image_url = BaseToll.saveBitmap(activity, System.currentTimeMillis() + "", bitmap);
				Dto_GetMovie dto = new Dto_GetMovie();
				dto.setImage_url(image_url);
				dto.setVideo_url(mRecorderView.getmVecordFile().toString());
				dto.setType("video");
				Intent intent = new Intent();
				intent.putExtra("video_dto", dto);
				setResult(Record_video, intent);
				finish();
			}
		}
	}
}
