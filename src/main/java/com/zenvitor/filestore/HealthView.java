package com.zenvitor.filestore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

import com.zenvitor.bean.HealthAnalyzeInfo;

import java.util.ArrayList;

/**
 * The child's growth curve drawn over the standard chart (the background of its parent): one point
 * per measured month, joined by a line. x runs over xSize months from the left edge; y over ySize
 * units up from the bottom edge. ySize 70 is the height chart (cm, from 40 cm), any other the
 * weight chart (kg, from 0 kg). HealthAnalyzeAty lays the view over 12 of the chart's 14 columns
 * (3 months each) and its top 7 rows (10 cm or 3 kg each).
 */
public class HealthView extends View {

	/** y range of the height chart (HealthAnalyzeAty passes 70 for height, 21 for weight) */
	private static final int HEIGHT_SIZE = 70;
	/** the height chart's bottom line, in cm */
	private static final float HEIGHT_BASE = 40;

	private int width;
	private int height;
	private int xSize;
	private int ySize;
	private ArrayList<HealthAnalyzeInfo> infos;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** The points of the last draw, in view pixels, in the order of infos. */
	public ArrayList<PointF> points = new ArrayList<PointF>();

	public HealthView(Context context, int width, int height, int xSize, int ySize,
			ArrayList<HealthAnalyzeInfo> infos) {
		super(context);
		this.width = width;
		this.height = height;
		this.xSize = xSize;
		this.ySize = ySize;
		this.infos = infos;
		float density = context.getResources().getDisplayMetrics().density;
		linePaint.setColor(Color.parseColor("#f09549"));
		linePaint.setStrokeWidth(2 * density);
		pointPaint.setColor(Color.parseColor("#f09549"));
		pointPaint.setStrokeWidth(8 * density);
		pointPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		points.clear();
		for (int i = 0; i < infos.size(); i++) {
			HealthAnalyzeInfo info = infos.get(i);
			float value = ySize == HEIGHT_SIZE ? info.getHealth_height() - HEIGHT_BASE : info.getHealth_weight();
			float x = (float) width * info.getMonth() / xSize;
			float y = height - (float) height * value / ySize;
			points.add(new PointF(x, y));
		}
		for (int i = 0; i < points.size(); i++) {
			PointF p = points.get(i);
			if (i > 0) {
				PointF last = points.get(i - 1);
				canvas.drawLine(last.x, last.y, p.x, p.y, linePaint);
			}
			canvas.drawPoint(p.x, p.y, pointPaint);
		}
	}
}
