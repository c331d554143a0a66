package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/**
 * Scales bitmaps to a given size in pixels and derives their pressed-state copies.
 */
public class BitmapScaler {

	/**
	 * Returns a new bitmap of width by height, filtered.
	 */
	public Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * Like scale, but a size that is not positive (e.g. a wrap-content -2) keeps the bitmap as it is.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		return (width > 0 && height > 0) ? scale(bitmap, width, height) : bitmap;
	}

	/**
	 * Returns a darkened copy, shown while the icon is pressed, with its corners rounded by radius
	 * pixels (0 keeps them square).
	 */
	public Bitmap createFocusBitmap(Bitmap bitmap, float radius) {
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		paint.setColorFilter(new LightingColorFilter(0xFFAAAAAA, 0));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return out;
	}

	/**
	 * The pressed-state bitmap of a button image; the same darkened copy as createFocusBitmap.
	 */
	public Bitmap toPressedBitmap(Bitmap bitmap, float radius) {
		return createFocusBitmap(bitmap, radius);
	}
}
