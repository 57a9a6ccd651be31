package com.zenvitor.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.example.appuninstalldemo.R;

/**
 * ImageView clipped to an oval (is_oval) or to a rectangle with rounded corners (corner_radius),
 * with an optional border (border_width, border_color). round_background clips the background
 * too; otherwise only the image is clipped.
 */
public class RoundedImageView extends ImageView {

	private float cornerRadius;
	private float borderWidth;
	private boolean roundBackground;
	private boolean isOval;
	private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path path = new Path();
	private RectF rect = new RectF();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
		cornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
		borderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
		roundBackground = a.getBoolean(R.styleable.RoundedImageView_round_background, false);
		isOval = a.getBoolean(R.styleable.RoundedImageView_is_oval, false);
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	/** The outline, inset by half the border so the border stays inside the view. */
	private Path outline() {
		rect.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
		path.reset();
		if (isOval) {
			path.addOval(rect, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		return path;
	}

	@Override
	public void draw(Canvas canvas) {
		if (roundBackground) {
			canvas.save();
			canvas.clipPath(outline());
			super.draw(canvas);
			canvas.restore();
		} else {
			super.draw(canvas);
		}
		if (borderWidth > 0) {
			canvas.drawPath(outline(), borderPaint);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (roundBackground) {
			// already clipped in draw
			super.onDraw(canvas);
			return;
		}
		canvas.save();
		canvas.clipPath(outline());
		super.onDraw(canvas);
		canvas.restore();
	}
}
