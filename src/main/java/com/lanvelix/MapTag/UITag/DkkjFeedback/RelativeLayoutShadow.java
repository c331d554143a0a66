/*
 * Draws the nine-patch bitmap stored under "background" in ImageCache beneath this
 * RelativeLayout's regular content, sized to the view. The shared cache is preloaded the first
 * time any draw finds its bitmap map null. The rectangle and the NinePatch are created lazily and
 * then kept in fields for reuse.
 */
package com.lanvelix.MapTag.UITag.DkkjFeedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ImageCache;

/**
 * RelativeLayout容器支持背景为模糊阴影效果
 *
 */
public class RelativeLayoutShadow extends RelativeLayout {

	NinePatch 	ninePatch 	= 	null;
	RectF 		bounds 		= 	null;	// 图片占位矩形区域
	Path		clipPath	=	null;	// 控件裁剪区域
	
	int		shadowColor		=	-1;
	int		shadowAlpha		=	-1;
	
	public RelativeLayoutShadow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);//启用ondraw
	}
	
	public RelativeLayoutShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);//启用ondraw
	}
	

	/**
	 * The nine-patch is painted under everything super.draw produces. Its drawing area is taken
	 * from the current size on every draw.
	 */
	@Override
	public void draw(Canvas canvas) {
		//没有背景先加载静态背景图片
		if(ImageCache.getInstance().bitmaps == null)
			ImageCache.getInstance().preloadResources();
		// The shared cache is read on every draw; once its map exists, preloading is not repeated.
		Bitmap ninebmp = ImageCache.getInstance().bitmaps.get("background");
		// Allocated once and reset to the current size, so drawing allocates no new rect each
		// frame.
		if(bounds == null)
			bounds = new RectF();
		bounds.set(0f, 0f, getWidth(), getHeight());
		if(ninebmp != null){
			// Built only from the first bitmap seen; later draws keep this NinePatch even if the
			// cache entry is replaced.
			if(ninePatch == null)
		   		ninePatch = new NinePatch(ninebmp, ninebmp.getNinePatchChunk(), null);
		   	ninePatch.draw(canvas, bounds);
		}
		super.draw(canvas);
	}
}
