/*
 * Draws a ruler with a pointer the user drags up and down, and turns the pointer's y offset into a
 * height in centimetres. A touch sets data to its y, clamped to 0 through h minus 60; onDraw then
 * draws the pointer at that y, formats the height and keeps it in cur_height, which Getcurheight
 * returns. desdory recycles both bitmaps, after which the view must not draw again.
 */
package com.zenvitor.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvitor.Dto.Public;
import com.example.appuninstalldemo.R;

import java.text.DecimalFormat;

public class ChizhiView extends View {
	
	Bitmap chizi_bg;
	Bitmap chizi_num;
	
	int w,h;
	int w_zi,h_zi;
	
	TextPaint textPaint;
	TextPaint textPaint_orange;
	
	float num;
	String cur_height = ""; //当前的身高
	
	public ChizhiView(Context context) {
		super(context);
		// mDensity must be set before initView, which scales both text sizes by it.
		mDensity = getContext().getResources().getDisplayMetrics().density;
		initView(context);
	}
	
	public ChizhiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = getContext().getResources().getDisplayMetrics().density;
		initView(context);
	}


	public void setData(float data){
		this.data = data;
		invalidate();
	}
	
	
	
	
	public String Getcurheight(){
		return cur_height;	
	}
	
	
	
	
	private void initView(Context context){
		
		chizi_bg = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_chizi);
		chizi_num = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_zizhen);
		
		w = chizi_bg.getWidth();
		h = chizi_bg.getHeight();
		w_zi = chizi_num.getWidth();
		h_zi = chizi_num.getHeight();
		
		System.out.println(h+"----高度");
		
		textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(15 * mDensity);
		textPaint.setColor(Color.parseColor("#fcfcfc"));
		
		textPaint_orange=new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint_orange.setTextSize(18 * mDensity);
		textPaint_orange.setColor(Color.parseColor("#f09549"));
	}


	
	
	
	
	
	
	
	private float mDensity;
	
	private float data;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(chizi_bg,Public.phoneScreen.getSc_width()/3*2, 0, null);
		canvas.drawBitmap(chizi_num, Public.phoneScreen.getSc_width()/3, data, null );
		
		// Maps y 0 to 160 cm and y 372 to 40 cm linearly; y 93 gives (372 − 93) / 372 = 0.75, then
		// 0.75 × 120 + 40 = 130.
		num=(372-data)/372;
		num=num*120+40;
		String code=num+"";
		
		 if (num!=0) {
		        // Always one decimal place, so 130 becomes "130.0".
		        DecimalFormat df2 = new DecimalFormat("###.0");
		        code = df2.format(num);
		  }
		 
		 
		 cur_height = code;
		 
		 canvas.drawText(code+"CM",Public.phoneScreen.getSc_width()/3+10, data+50, textPaint);
		 canvas.drawText("身高",50, data+50, textPaint_orange);

		
	}

	
	/**
	 * Rounds half up; 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
	} 

	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int curY = (int) event.getY();
		    setData(curY);
		// Outside the range data is pulled back to the nearest end and false is returned; with h
		// of 400, a touch at y 380 leaves the pointer at 340.
		if (data>h-60) {
			setData(h-60);
			return false;
		}else if (data<0) {
			setData(0);
			return false;
		}else {
			return true;
		}
	}

	
	
	public void desdory() { 
		chizi_bg.recycle();
		chizi_num.recycle();
	}
	
	
}
