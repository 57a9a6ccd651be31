package com.zenvitor.weight;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Plays a local video file on its surface with MediaPlayer and reports the end of playback.
 */
public class MoviePlayerView extends SurfaceView {

	private MediaPlayer mPlayer;

	public MoviePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 播放视频 at path (a local file); listener is told when the video has played to its end.
	 */
	public void play(String path, final OnPlayCompletionListener listener) {
		mPlayer = new MediaPlayer();
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				mPlayer = null;
				listener.onPlayCompletion();
			}
		});
		try {
			mPlayer.setDataSource(path);
			mPlayer.setDisplay(getHolder());
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// the screen is gone: stop the sound too
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDetachedFromWindow();
	}

	/** 播放完成回调 */
	public interface OnPlayCompletionListener {
		public void onPlayCompletion();
	}
}
