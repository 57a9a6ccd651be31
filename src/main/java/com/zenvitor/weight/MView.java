/*
 * Draws a weight dial from a background bitmap and an arrow bitmap turned by the angle in data,
 * with a label and a value from 0 to 40 KG. Touches go through CalulateXYAnagle into setData,
 * which redraws, and onDraw turns the angle back into the text that GetCurWeight returns. setWH
 * rescales both bitmaps, and destory frees them.
 */
package com.zenvitor.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.appuninstalldemo.R;

import java.text.DecimalFormat;

public class MView extends View {
	private Bitmap bmpArrow, bmpBack;
	private int w, h, arrowW, arrowH;

	private Matrix matrix;
	private int x, y;
	private float mDensity;
	private TextPaint textPaint;
	/**
	 * Arrow angle in degrees: 90 points straight up, 0 points right (40 KG) and 180 points left (0
	 * KG).
	 */
	private float data;
	
	/**
	 * Text of the value from the last onDraw; it is null until the view is first drawn.
	 */
	private String cur_weight;
	public float getData() {
		return data;
	}

	public void setData(float data) {
		this.data = data;
		invalidate();
	}

	public MView(Context context, int x, int y) {
		super(context);
		this.x = x;
		this.y = y;
		mDensity = getContext().getResources().getDisplayMetrics().density;
		initView(context);
	}
	public String GetCurWeight()
	{
		return cur_weight;
	}
	public MView(Context context, AttributeSet attr) {
		super(context, attr);
		mDensity = getContext().getResources().getDisplayMetrics().density;
		initView(context);

	}

	private void initView(Context context) {

		bmpArrow = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.arrow);
		bmpBack = BitmapFactory.decodeResource(context.getResources(),R.drawable.back);
		w = bmpBack.getWidth();
		h = bmpBack.getHeight();
		arrowW = bmpArrow.getWidth();
		arrowH = bmpArrow.getHeight();
		matrix = new Matrix();
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(mDensity * 18);
		textPaint.setColor(Color.parseColor("#f09549"));
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(bmpBack, (getWidth() - w) / 2, y + 25, null);
		// Turns about the arrow's horizontal centre, 8 px above its lower edge, so data 90 gives
		// no turn and data 0 turns it 90 degrees clockwise.
		matrix.setRotate(-(data - 90), arrowW / 2, arrowH - 8);
		matrix.postTranslate(getWidth() / 2 - bmpArrow.getWidth() / 2
				- 5, y + 56);
		canvas.drawBitmap(bmpArrow, matrix, null);
		canvas.drawText("体重", bmpBack.getWidth() / 4
				+ (getWidth() - bmpBack.getWidth()) / 2, arrowH + 35,
				textPaint);
		// The value shown is 180 minus the angle; the angle in `data` stays as set.
		float data = 180 - this.data;
		
		// Example: data 45 gives 135 / 180 * 40 = 30, shown as "30.0"; data 180 gives 0, which
		// skips the format and stays "0.0".
		Float f = data / 180;
		f = f * 40;
		String s = f + "";
		if (f != 0) {
			DecimalFormat df = new DecimalFormat("###.0");
			s = df.format(f);
		}
		cur_weight = s;
		canvas.drawText(s + "KG", getWidth() / 2 + bmpBack.getWidth() / 6,
				arrowH + 40, textPaint);

	} 
	/**
	 * Frees both bitmaps' pixel memory, and onDraw and setWH still use them, so call this only
	 * once the view is no longer drawn.
	 */
	public void destory()
	{
		if(bmpBack!=null)
			bmpBack.recycle();
		if(bmpArrow!=null)
			bmpArrow.recycle();
	}

	/**
	 * Example: scaling a 200x100 background to 400x200 turns a 40x80 arrow into 80x160, because
	 * each multiply runs before its integer division.
	 */
	public void setWH(int bmpw, int bmph) {
		// The arrow ratios divide by the old background width and height, so this must run before
		// w and h are reassigned below.
		bmpArrow = Bitmap.createScaledBitmap(bmpArrow, arrowW * bmpw / w,
				arrowH * bmph / h, false);
		bmpBack = Bitmap.createScaledBitmap(bmpBack, bmpw, bmph, false);
		w = bmpBack.getWidth();
		h = bmpBack.getHeight();
		arrowW = bmpArrow.getWidth();
		arrowH = bmpArrow.getHeight();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean handle = true;
		int xx = (int) event.getX();
		int yy = (int) event.getY();
		// Angles are taken around the middle of the background's bottom edge. Touches below that
		// edge give negative values, which are clamped to 0 right of centre and to 180 left of it
		// and are reported as unhandled.
		double res = CalulateXYAnagle(getWidth() / 2, y + 25 + h, xx, yy);
		setData((int)res);
		if (res < 0) {
			if (res + 90 > 0)
				setData(0);
			else
				setData(180);
			handle = false;
		}
		return handle;
	}

	/**
	 * Returns the angle in degrees with screen y growing downward: 0 to 90 right of and above the
	 * pivot, 90 straight above, 90 to 180 left and above, and negative below, such as -30 right
	 * and below or -150 left and below.
	 */
	public double CalulateXYAnagle(double xpot0, double ypot0, double xpot1,
			double ypot1) {
		double anagle = 0f;
		anagle = Math.abs(180 / Math.PI * Math.atan(Math.abs((ypot1 - ypot0)
				/ (xpot1 - xpot0))));
		if (xpot1 > xpot0 && ypot1 > ypot0) {
			anagle = -anagle;

		} else if (xpot1 > xpot0 && ypot1 < ypot0)
			;
		else if (xpot1 < xpot0 && ypot1 > ypot0) {
			anagle = -(180 - anagle);

		} else
			anagle = 180 - anagle;
		return anagle;
	}
}
