package com.zenvitor.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.appuninstalldemo.R;

import java.io.File;
import java.io.IOException;

/**
 * Video capture: camera preview on the SurfaceView, recording with MediaRecorder into
 * <external storage>/Zenvitor/video/recording*.mp4, the ProgressBar counting seconds. Attributes:
 * is_open_camera (open the camera as soon as the preview surface exists, default true),
 * record_max_time (seconds, default 10), width and height (video size, default 320x240).
 */
public class MovieRecorderView extends LinearLayout {

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ProgressBar mProgressBar;
	private MediaRecorder mMediaRecorder;
	private Camera mCamera;
	private OnRecordFinishListener mOnRecordFinishListener;
	private int mWidth;
	private int mHeight;
	private boolean isOpenCamera;
	private int mRecordMaxTime;
	private int mTimeCount; // 已录制的秒数
	private File mVecordFile = null;
	private Handler mHandler = new Handler();

	public MovieRecorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MovieRecorderView);
		mWidth = a.getInteger(R.styleable.MovieRecorderView_width, 320);
		mHeight = a.getInteger(R.styleable.MovieRecorderView_height, 240);
		isOpenCamera = a.getBoolean(R.styleable.MovieRecorderView_is_open_camera, true);
		mRecordMaxTime = a.getInteger(R.styleable.MovieRecorderView_record_max_time, 10);
		a.recycle();

		LayoutInflater.from(context).inflate(R.layout.movie_recorder_view, this);
		mSurfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mProgressBar.setMax(mRecordMaxTime);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (isOpenCamera) {
					initCamera();
				}
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				freeCameraResource();
			}
		});
	}

	private void initCamera() {
		try {
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.startPreview();
			// MediaRecorder takes the camera over
			mCamera.unlock();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void freeCameraResource() {
		if (mCamera != null) {
			mCamera.lock();
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void createRecordDir() throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory() + "/Zenvitor/video");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mVecordFile = File.createTempFile("recording", ".mp4", dir);
	}

	private void initRecord() throws IOException {
		mMediaRecorder = new MediaRecorder();
		if (mCamera != null) {
			mMediaRecorder.setCamera(mCamera);
		}
		mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediaRecorder.setVideoSize(mWidth, mHeight);
		mMediaRecorder.setVideoEncodingBitRate(512 * 1024);
		mMediaRecorder.setOrientationHint(90);
		mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		mMediaRecorder.setOutputFile(mVecordFile.getAbsolutePath());
		mMediaRecorder.prepare();
		mMediaRecorder.start();
	}

	/** One tick a second; at record_max_time the recording stops and the listener is told. */
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			mTimeCount++;
			mProgressBar.setProgress(mTimeCount);
			if (mTimeCount == mRecordMaxTime) {
				stop();
				if (mOnRecordFinishListener != null) {
					mOnRecordFinishListener.onRecordFinish();
				}
			} else {
				mHandler.postDelayed(this, 1000);
			}
		}
	};

	/**
	 * 开始录制: opens the camera if the preview has not, starts recording into a new file and
	 * counts the seconds.
	 */
	public void record(OnRecordFinishListener onRecordFinishListener) {
		mOnRecordFinishListener = onRecordFinishListener;
		try {
			createRecordDir();
			if (mCamera == null) {
				initCamera();
			}
			initRecord();
			mTimeCount = 0;
			mHandler.postDelayed(tick, 1000);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止录制 and free the recorder and the camera; a second call does nothing.
	 */
	public void stop() {
		mHandler.removeCallbacks(tick);
		mProgressBar.setProgress(0);
		if (mMediaRecorder != null) {
			mMediaRecorder.setPreviewDisplay(null);
			try {
				mMediaRecorder.stop();
			} catch (RuntimeException e) {
				// stop right after start has no data to write: the file stays empty
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		freeCameraResource();
	}

	/** 已录制的秒数 */
	public int getTimeCount() {
		return mTimeCount;
	}

	/** The file of the last recording (null before the first record). */
	public File getmVecordFile() {
		return mVecordFile;
	}

	/** 录制完成回调 */
	public interface OnRecordFinishListener {
		public void onRecordFinish();
	}
}
