/*
 * Clips itself and every child to a rounded rectangle by setting a clip path on the canvas before
 * the normal draw. The path is kept between frames and reallocated only when the view's size
 * changes.
 */
package project.BillCollection;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

//圆角背景
public class CardBackgroundLayout extends RelativeLayout {

	/**
	 * Default radius in pixels; setting 0 skips clipping and draws square corners.
	 */
	private float cornerRadius = 10;

	public CardBackgroundLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Lets the ViewGroup take part in its own drawing pass.
		this.setWillNotDraw(false);
	}

	public void setCornerRadius(float cornerRadius) {
		this.cornerRadius = cornerRadius;
	}

	Path clipPath = null;
	int lastWidth = -1, lastHeight = -1;

	@Override
	public void draw(Canvas canvas) {
		try {
			if (cornerRadius != 0) {
				if (clipPath == null || lastWidth != getWidth() || lastHeight != getHeight()) {
					lastWidth = getWidth();
					lastHeight = getHeight();
					clipPath = new Path();
				}

				canvas.drawColor(Color.TRANSPARENT);
				float[] radius = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius,
						cornerRadius, cornerRadius, cornerRadius };

				clipPath.reset();
				clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, Direction.CW);
				// The clip stays on the canvas for the rest of this draw, so children painted by
				// super.draw are cut at the corners too.
				canvas.clipPath(clipPath);
			}

			// 绘制子控件
			super.draw(canvas);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
