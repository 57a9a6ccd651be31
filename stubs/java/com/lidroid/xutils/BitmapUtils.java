/*
 * Stand-in for xUtils 2's BitmapUtils (not served by a registry): loads an image from an http URL
 * (or a local file path) on a background thread and shows it on the main thread, with the
 * configured loading and failure drawables.
 */
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	// The last uri asked for each view, so a recycled row shows only its latest image.
	private final Map<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
	private Drawable loadingImage;
	private Drawable loadFailedImage;

	public BitmapUtils(Context context) {
	}

	public void configDefaultLoadingImage(Drawable drawable) {
		loadingImage = drawable;
	}

	public void configDefaultLoadFailedImage(Drawable drawable) {
		loadFailedImage = drawable;
	}

	public void display(final ImageView container, final String uri) {
		wanted.put(container, uri);
		if (loadingImage != null) {
			container.setImageDrawable(loadingImage);
		}
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = load(uri);
				mainHandler.post(new Runnable() {
					public void run() {
						if (!uri.equals(wanted.get(container))) {
							return;
						}
						if (bitmap != null) {
							container.setImageBitmap(bitmap);
						} else if (loadFailedImage != null) {
							container.setImageDrawable(loadFailedImage);
						}
					}
				});
			}
		}.start();
	}

	private static Bitmap load(String uri) {
		if (uri.startsWith("/")) {
			return BitmapFactory.decodeFile(uri);
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
