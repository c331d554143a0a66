/*
 * Gives a view a pressed look while a finger is on it, swapping between a pressed and a normal
 * bitmap or background. Drawables are built lazily on the first touch, when the view's size and
 * current background can be read. An ImageView gets the bitmaps as its image; any other view gets
 * the drawables as its background. Every event returns false, so the view's own click handling
 * still runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class PressImageTouchListener implements View.OnTouchListener {
	/**
	 * Shown while pressed; the no-argument constructor loads it from assets and leaves
	 * normalBitmap null.
	 */
	private Bitmap pressBitmap = null;
	private Bitmap normalBitmap = null;
	Drawable pressBackResource;
	Drawable normalBackResource;
	/**
	 * Position of the last ACTION_DOWN relative to the view; -1 until the first press.
	 */
	float downY = -1;
	float downX = -1;
	float y = -1;
	float x = -1;
	boolean initiated = false;// 是否初始化完成

	public PressImageTouchListener() {
		super();
		try {
			// If the asset fails to load, pressBitmap stays null and no pressed drawable is built.
			pressBitmap = AssetBitmapLoader.loadAssetBitmap("system/view/menu_img.png");

		} catch (IOException e) {
			e.printStackTrace();
		}
		normalBitmap = null;
	}

	public PressImageTouchListener(Bitmap pressImages, Bitmap normalImages) {
		pressBitmap = pressImages;
		normalBitmap = normalImages;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs once per listener, so a listener shared by several views builds its drawables from
		// the first view touched.
		if (!initiated) {
			initiated = true;
			// 首次触摸时根据位图生成背景资源
			BitmapScaler scaler = new BitmapScaler();
			if (pressBitmap != null) {
				// Scaling only happens for a laid-out view, and the target size passed is the
				// bitmap's own width and height.
				if (v.getWidth() > 0 && v.getHeight() > 0) {
					Bitmap scaledBitmap = scaler.scale(pressBitmap, pressBitmap.getWidth(),
							pressBitmap.getHeight());
					normalBackResource = new BitmapDrawable(scaledBitmap);
				} else {
					normalBackResource = new BitmapDrawable(pressBitmap);
				}
			}
			if (normalBitmap != null) {
				if (v.getWidth() > 0 && v.getHeight() > 0) {
					Bitmap scaledBitmap = scaler.scale(normalBitmap, normalBitmap.getWidth(),
							normalBitmap.getHeight());
					pressBackResource = new BitmapDrawable(scaledBitmap);
				} else {
					pressBackResource = new BitmapDrawable(normalBitmap);
				}
			} else {
				// With no normal bitmap, the view's existing background is kept as the released
				// state, so lifting the finger restores it.
				if (v.getBackground() != null) {
					pressBackResource = v.getBackground();
				}
			}
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (v instanceof ImageView) {
				((ImageView) v).setImageBitmap(pressBitmap);
			} else {
				v.setBackgroundDrawable(normalBackResource);
			}
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (v instanceof ImageView) {
				((ImageView) v).setImageBitmap(normalBitmap);
			} else {
				v.setBackgroundDrawable(pressBackResource);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float eventX = event.getX();
			float eventY = event.getY();
			float viewX = v.getLeft();
			float viewY = v.getTop();
			float viewW = v.getWidth();
			float viewH = v.getHeight();
			// The check uses view-local coordinates with strict bounds: for width 100, x 50 keeps
			// the pressed look, while x 120 or x exactly 0 shows the released one.
			if (eventX > 0 && eventX < viewW && eventY > 0 && eventY < viewH) {
				if (v instanceof ImageView) {
					((ImageView) v).setImageBitmap(pressBitmap);
				} else {
					v.setBackgroundDrawable(normalBackResource);
				}
			} else {
				if (v instanceof ImageView) {
					((ImageView) v).setImageBitmap(normalBitmap);
				} else {
					v.setBackgroundDrawable(pressBackResource);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (v instanceof ImageView) {
				((ImageView) v).setImageBitmap(normalBitmap);
			} else {
				v.setBackgroundDrawable(pressBackResource);
			}
			break;
		default:
			break;
		}
		return false;
	}

}
