/*
 * Paints the nine-patch bitmap stored under "background" in ImageCache, stretched to the view's
 * full size, beneath this LinearLayout's normal drawing. The cache is preloaded on the first draw
 * if its bitmap map is still null, and the NinePatch built from the bitmap is kept and reused on
 * later draws.
 */
package com.lanvelix.MapTag.UITag.DkkjFeedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ImageCache;

/**
 * 支持阴影模糊的LinearLayout
 *
 */
public class LinearLayoutShadow extends LinearLayout{
	
	
	NinePatch 	ninePatch 	= 	null;
	RectF 		bounds 		= 	null;	//描绘区域
	Path	clipPath	=	null;	//裁剪区域
	
	int		shadowColor		=	-1;
	int		shadowAlpha		=	-1;
	
	public LinearLayoutShadow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ViewGroup with willNotDraw set has its draw() skipped by the framework, so clearing
		// the flag lets the nine-patch be painted even without a background.
		setWillNotDraw(false);
	}

	public LinearLayoutShadow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}


	
	public void draw(Canvas canvas){
		// The first layout of this kind to draw triggers preloadResources.
		if(ImageCache.getInstance().bitmaps == null)
			ImageCache.getInstance().preloadResources();
		Bitmap ninebmp = ImageCache.getInstance().bitmaps.get("background");
		// The area is created once and resized to the current width and height on every draw.
		if(bounds == null)
			bounds 		= 	new RectF();
		bounds.set(0f, 0f, getWidth(), getHeight());
		// With no "background" entry, only the normal background and children are drawn.
		if(ninebmp != null){
			// The NinePatch is built once from the first bitmap seen, so a later different bitmap
			// in the cache is not picked up.
			if(ninePatch == null)
		   		ninePatch 	= 	new NinePatch(ninebmp, ninebmp.getNinePatchChunk(), null);
		   	ninePatch.draw(canvas, bounds);
		}
		// Calling super last puts the nine-patch beneath the layout's own background and children.
		super.draw(canvas);
	}

}
