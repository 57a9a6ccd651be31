/*
 * Loads a bitmap for an ImageView in four steps: it checks a shared memory cache, runs the load on
 * a worker pool, caches any result, and posts the display to the main thread. Both the cache and
 * the pool live in one process-wide instance. The path is stored as the view's tag, and that tag
 * is checked again before display. A reused view therefore shows only the image for the path it
 * was given last.
 */
package com.zenvitor.filestore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步加载图片：在后台线程下载（或读本地文件）并缓存，回到主线程显示。
 * 一个 ImageView 只显示最后一次请求的图片；加载失败时保持原样。
 */
public class ImageLoader {
	/**
	 * 等待中的请求后来先做（LIFO）
	 */
	public enum Type {
		LIFO
	}

	private static ImageLoader mInstance;

	private LruCache<String, Bitmap> mLruCache;
	private ThreadPoolExecutor mThreadPool;
	private Handler mUIHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount) {
		// The cache limit is in bytes, because sizeOf below counts bytes. For example, a 256 MB
		// heap limit gives a cache of 32 MB.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mLruCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// The weight is the row size times the row count, which is the pixel memory of the
				// bitmap.
				return value.getRowBytes() * value.getHeight();
			}
		};
		BlockingQueue<Runnable> queue = new LinkedBlockingDeque<Runnable>() {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean offer(Runnable r) {
				// ThreadPoolExecutor queues through offer once its core threads are busy. Putting
				// each task at the head makes the newest request run next. With one thread busy on
				// A, requests B and then C leave the queue as [C, B], so C runs before B.
				return offerFirst(r);
			}
		};
		mThreadPool = new ThreadPoolExecutor(threadCount, threadCount, 0L, TimeUnit.MILLISECONDS,
				queue, new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						// Loader threads must not keep the process alive on their own.
						Thread thread = new Thread(r, "ImageLoader");
						thread.setDaemon(true);
						return thread;
					}
				});
	}

	/**
	 * 第一次调用时建立：1个线程，LIFO
	 */
	public static ImageLoader getInstance() {
		return getInstance(1, Type.LIFO);
	}

	/**
	 * 只有第一次调用的参数生效，以后返回同一个实例
	 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		// This runs inside the synchronized method, so two threads calling at the same time cannot
		// build two loaders.
		if (mInstance == null) {
			mInstance = new ImageLoader(threadCount);
		}
		return mInstance;
	}

	/**
	 * @param path 图片地址（isFromNet 为 true）或本地文件路径
	 */
	public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
		// The tag is set before the cache check, so a load still pending for an older path will
		// see a different tag and will not display.
		imageView.setTag(path);
		// A cache hit is shown at once on the calling thread. Android allows view changes only on
		// the main thread.
		Bitmap cached = mLruCache.get(path);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		mThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = isFromNet ? downloadBitmap(path) : BitmapFactory
						.decodeFile(path);
				if (bitmap == null) {
					return;
				}
				// The bitmap is cached even if the view has moved on to another path, so a later
				// request for this path is a hit.
				mLruCache.put(path, bitmap);
				mUIHandler.post(new Runnable() {
					@Override
					public void run() {
						// This runs on the main thread. It compares the path with the tag as it
						// stands now, not as it stood when the load began.
						if (path.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/**
	 * GET 下载并解码；任何失败返回 null
	 */
	private Bitmap downloadBitmap(String urlStr) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlStr).openConnection();
			// Connecting and reading each give up after 10 seconds. The resulting exception falls
			// into the catch and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream is = conn.getInputStream();
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
