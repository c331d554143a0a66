/*
 * A Button that carries an integer key value next to its label and can draw a bitmap centred over
 * its normal rendering.
 */
package com.ixnelix.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.widget.Button;

/**
 * 
 * ClassName： KeyButton <br/>
 * Function： 自定义按钮控件.
 *
 */
public final class KeyButton extends Button {

	public Bitmap buttonbitmap = null;
	public RectF dst = null;
	public int key = 0;
	/**
	 * The bitmap rectangle is computed once and kept in dst, so later size changes do not move it.
	 * It is half the view's height tall with the bitmap's aspect ratio, or inset 10 px when it
	 * would not fit. A 200x100 view and a 40x20 bitmap give (50,25,150,75).
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (buttonbitmap != null && !buttonbitmap.isRecycled()) {
			int dst_width = 0;
			if (dst == null) {
				int bwidth = buttonbitmap.getWidth();
				int bheight = buttonbitmap.getHeight();
				dst_width = getWidth();
				int dst_height = getHeight();
				bwidth = dst_height / 2 * bwidth / bheight;
				bheight = dst_height / 2;
				float left = (dst_width - bwidth) / 2;
				float top = (dst_height - bheight) / 2;
				if (left > 0 && top > 0)
					dst = new RectF(left, top, dst_width - left, dst_height
							- top);
				else
					dst = new RectF(10, 10, dst_width - 10, dst_height - 10);
			}
			canvas.drawBitmap(buttonbitmap, null, dst, null);
		}
	}

	public KeyButton(Context context) {
		super(context);
	}
	
	/**
	 * 
	 * setText:(设置按钮值,并显示在上面). <br/>   
	 *
	 * @param text 按钮值
	 * @param v    值所对应的数字
	 *
	 */
	public void setText(String text, int v) {
		setText(text);
		key = v;
	}
}
