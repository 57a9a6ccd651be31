/*
 * Reports the vertical scroll offset to a listener on every touch event. After the finger lifts,
 * it keeps polling every 5 ms while the content is still moving.
 */
package com.zenvitor.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyTScrollView  extends ScrollView {

	public interface OnScrollListener {
		/**
		 * 回调方法， 返回MyScrollView滑动的Y方向距离
		 * 
		 * @param scrollY
		 */
		public void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;
	// 主要是用在用户手指离开MyScrollView，MyScrollView还在继续滑动，我们用来保存Y的距离，然后做比较
	private int lastScrollY;

	public MyTScrollView(Context context) {
		this(context, null);
	}

	public MyTScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyTScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param onScrollListener
	 */
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * Created during construction, so it uses the constructing thread's looper, and every poll
	 * runs on that thread.
	 */
	private Handler handler = new Handler() {
		// Each poll reports the current offset and posts again only if the offset changed since
		// the last poll, so polling ends once two reads in a row match, that is, once the fling
		// has stopped.
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();
			// 此时的距离和记录下的距离不相等，在隔5毫秒给handler发送消息
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY );
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			handler.sendMessageDelayed(handler.obtainMessage(), 5);
			break;

		default:
			break;
		}
		return super.onTouchEvent(ev);

	}
}
