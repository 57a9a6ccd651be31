/*
 * Takes the "key" extra, appends it to BaseUrl.BaseUrl and downloads that file into a
 * timestamp-named .mp4 under a package-named folder on external storage while a loading dialog
 * shows. On success it plays the local copy in MoviePlayerView, and when playback completes it
 * shows a toast and finishes. onDestroy deletes the downloaded file.
 */
package com.example.appuninstalldemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.zenvitor.Dto.Public;
import com.zenvitor.utils.BaseUrl;
import com.zenvitor.weight.LoadDialog;
import com.zenvitor.weight.MoviePlayerView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class VideoPlayerActivity extends Activity {

	MoviePlayerView view;
	String url;
	File pathName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_paly);
		activity = this;
		init();
	}
    Activity activity;
	private void init() {
		Intent intent = getIntent();
		// If the "key" extra is absent, string concatenation appends the text "null" to the base
		// URL.
		url = BaseUrl.BaseUrl+intent.getStringExtra("key");
		view = (MoviePlayerView) findViewById(R.id.moviePlayerView1);
		download(view, url);
	}

	/** 
     * 文件下载.下载文件到SD卡 
     */  
    public void download(View v, final String path) {  
        HttpUtils http = new HttpUtils();  
        String SDCard = Environment.getExternalStorageDirectory() + "";
        // Kept in a field because the success callback plays from this path and onDestroy deletes
        // it; the current-millisecond name gives each launch its own file.
        pathName = new File(SDCard + "/"+Public.package_name+"/" + System.currentTimeMillis() + ".mp4");  
        final LoadDialog dialog = new LoadDialog(activity);
        http.download(path, pathName.getPath(), true, true, new RequestCallBack() {
			@Override
			public void onStart() {
				dialog.show();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				Toast.makeText(activity, "下载失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo responseInfo) {
				dialog.dismiss();
				// Plays from the local file rather than the URL, and the listener field ends the
				// activity when playback finishes.
				view.play(pathName.getPath(),listener);
			}
        });  
    }  
	
	MoviePlayerView.OnPlayCompletionListener listener = new MoviePlayerView.OnPlayCompletionListener() {
		@Override
		public void onPlayCompletion() {
			Toast.makeText(activity, "播放完成", Toast.LENGTH_LONG).show();
			VideoPlayerActivity.this.finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// File.delete only returns false if the file was never written, for example after a failed
		// download, so this needs no check.
		pathName.delete();
	}

}
