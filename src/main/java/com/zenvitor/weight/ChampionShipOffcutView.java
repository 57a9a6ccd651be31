package com.zenvitor.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Coloured marker of a diary row: fills its whole area with the colour given to setColor.
 */
public class ChampionShipOffcutView extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ChampionShipOffcutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0); // transparent until setColor
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
	}
}
