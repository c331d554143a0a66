/*
 * Draws one dashed line in the colour held in the public color field. By default it runs along the
 * top edge, or down the left edge when orientation is "|". Each dash and each gap is one
 * two-hundredth of the screen height, and the stroke is about 2 dp wide.
 */
package com.lanvelix.MapTag.UITag.DkkjMyRight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import unnamed.ScreenConfig;

/**
 * 虚线
 * 
 */
public class DushLine extends View {

	public int dashLength = 5;
	public String orientation = "-";
	Paint paint = new Paint();
	Path path = new Path();
	public int color = Color.YELLOW;
	PathEffect dashEffect = null;

	public DushLine(Context context, AttributeSet attrSet) {
		super(context, attrSet);

		// For example, a 1920 px tall screen gives 9 px dashes and 9 px gaps; a screen shorter
		// than 200 px falls back to 5.
		this.dashLength = ScreenConfig.screenHeight / 200;
		if (this.dashLength == 0) {
			this.dashLength = 5;
		}

		// The intervals alternate on and off, so four equal values give the same pattern as two.
		// Phase 1 shifts the start of the pattern by one pixel.
		dashEffect = new DashPathEffect(new float[] { this.dashLength,
				this.dashLength, this.dashLength, this.dashLength }, 1);

		paint.setStyle(Paint.Style.STROKE);
		// Two dp plus half a pixel: density 3 gives 6.5 px.
		paint.setStrokeWidth(2 * ScreenConfig.density + 0.5f);
		this.setPadding(0, 0, 0, 0);
	}

	public DushLine(Context context, AttributeSet attr, int defaultStyle) {
		super(context, attr, defaultStyle);

		this.dashLength = ScreenConfig.screenHeight / 200;
		if (this.dashLength == 0) {
			this.dashLength = 5;
		}
		dashEffect = new DashPathEffect(new float[] { this.dashLength,
				this.dashLength, this.dashLength, this.dashLength }, 1);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2 * ScreenConfig.density + 0.5f);
		this.setPadding(0, 0, 0, 0);
	}
	
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);


		// The colour is read on each draw, so changing color takes effect on the next redraw.
		paint.setColor(color);
		path.reset();
		// Any orientation other than "|" draws the horizontal line. The path lies on the x=0 or
		// y=0 edge, so only half of the centred stroke falls inside the view.
		if ("|".equals(this.orientation)) {
			path.moveTo(0, 0);
			path.lineTo(0, this.getHeight());
			paint.setPathEffect(dashEffect);
			canvas.drawPath(path, paint);
		} else {
			path.moveTo(0, 0);
			path.lineTo(this.getWidth(), 0);
			paint.setPathEffect(dashEffect);
			canvas.drawPath(path, paint);
		}
	}
}
