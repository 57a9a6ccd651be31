package com.zenvitor.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.example.appuninstalldemo.R;

/**
 * Progress of a task category on the home screen: a rounded track with the finished part
 * (progress / max, e.g. finished / total tasks) drawn over it from the left.
 */
public class RoundCornerProgressBar extends View {

	private float max;
	private float progress;
	private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public RoundCornerProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		backgroundPaint.setColor(getResources().getColor(R.color.custom_progress_background));
		progressPaint.setColor(getResources().getColor(R.color.custom_progress_orange_progress));
	}

	public void setMax(float max) {
		this.max = max;
		invalidate();
	}

	public void setProgress(float progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float radius = getHeight() / 2f;
		rect.set(0, 0, getWidth(), getHeight());
		canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
		// nothing finished, or no tasks at all: the track stays empty
		if (max <= 0 || progress <= 0) {
			return;
		}
		rect.right = getWidth() * Math.min(progress / max, 1f);
		canvas.drawRoundRect(rect, radius, radius, progressPaint);
	}
}
