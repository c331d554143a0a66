/*
 * Draws a shadow image from a shared image cache, stretched as a nine-patch over the full view
 * bounds after the normal background. Any error while drawing is printed and the frame continues.
 */
package project.BillCollection;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.ImageCache;

public class CardBackground extends RelativeLayout {

	public CardBackground(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private NinePatch shadowPatch;

	@Override
	public void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);

			if (ImageCache.getInstance().bitmaps != null) {
				Bitmap bitmapTemp = ImageCache.getInstance().bitmaps
						.get("div_shadow_9");
				
				if(bitmapTemp != null){
					// The NinePatch is built from the first bitmap found and reused afterwards, so
					// a later replacement of that cache entry is not picked up.
					if (shadowPatch == null) {
					    shadowPatch = new NinePatch(bitmapTemp,
					            bitmapTemp.getNinePatchChunk(), null);
					}
					
					RectF bounds = new RectF(0, 0, getWidth(), getHeight());
					shadowPatch.draw(canvas, bounds);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
