/*
 * Image hotspot drawn straight onto a canvas at x, y. layoutView reads its URLs from properties
 * and requests both the normal and pressed images. When images arrive, notifyChanged sets the
 * background, which resizes the hotspot to that bitmap, and the pressed bitmap, then refreshes the
 * parent. hitTest classifies a touch point, and onEnter either requests the hotspot URL or
 * dispatches the click action.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ImageHotspot extends BaseLeafItem {
	int hitInsideState = 0;
	int hitOutsideState = 1;
	public float x;
	public float y;
	/**
	 * This is the default size until a background is set. layoutView replaces width with a third
	 * of the parent's layout width.
	 */
	public float width = 182;
	public float height = 208;

	public boolean hotspotPressed = false;

	private String hotspotUrl;
	private String clickUrl;
	private String normalImageUrl;
	private String pressedImageUrl;
	private Bitmap pressedBitmap;
	
	/**
	 * -1 outside the bounds, 0 on a transparent pixel, 1 otherwise
	 */
	public int hitTest(float px, float py) {
		if (px < x || px > x + width || py < y || py > y + height) {
			return -1;
		}

		try {
			// The point is made relative to the hotspot's corner. If getPixel fails, for example
			// with a null background or px exactly at x + width, the result falls through to 1.
			int pixel = background.getPixel((int) (px - this.x),
					(int) (py - this.y));

			if (pixel == Color.TRANSPARENT) {
				return 0;
			}
		} catch (Exception ignored) {
		}

		return 1;
	}
	
	@Override
	public void setBackground(Bitmap bmp) {
		this.background = bmp;
		this.width = bmp.getWidth();
		this.height = bmp.getHeight();
	}

	public void draw(Canvas canvas) {
		final Paint paint = new Paint();

		// When hotspotPressed is set and no pressed bitmap has loaded, nothing is drawn.
		if (hotspotPressed == false) {
			if (this.background != null) {
				canvas.drawBitmap(background, x, y, paint);
			}
		} else {
			if (pressedBitmap != null) {
				canvas.drawBitmap(pressedBitmap, x, y, paint);
			}
		}
	}

	@Override
	public void onEnter() {
		// A hotspot URL takes precedence over the click action.
		if (hotspotUrl != null && hotspotUrl.length() > 0) {
			AppConfig.setServerUrl(hotspotUrl);
			ClientHolder.getInstance().getListener()
					.request("GET", false);
		} else if (clickUrl != null && clickUrl.length() > 0) {
			ActionDispatcher.dispatchAsync(PageNavigator.getInstance()
					.getCurrentPage(), clickUrl, "", (byte) 1);
		}

	}


	@Override
	public void layoutView() {
		width=getParent().getLayoutWidth()/3;
			setSize((int) width, (int) height);

		hotspotUrl = resolveText(properties.get(AttributeNames.attrUrl));
		clickUrl = properties.get(AttributeNames.attrOnClick);
		normalImageUrl = resolveText(properties.get(AttributeNames.attrUnpressImg));
		pressedImageUrl = resolveText(properties.get(AttributeNames.attrPressImg));

		loadImage(normalImageUrl);
		loadImage(pressedImageUrl);
	}
	@Override
	public void notifyChanged() {
		// The parent must be a DiamondTableContainer, or the refresh casts fail.
		Bitmap bitmap = getBitmap(normalImageUrl);
		if (bitmap != null) {
			width = bitmap.getWidth();
			
			this.setBackground(bitmap);
			((DiamondTableContainer)this.parent).refresh();
		}
		
		bitmap = getBitmap(pressedImageUrl);
		if (bitmap != null) {
			pressedBitmap = bitmap;
			((DiamondTableContainer)this.parent).refresh();
		}
	}
}
