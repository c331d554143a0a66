package unnamed;

import android.graphics.Bitmap;

/**
 * Scales bitmaps to a given size in pixels.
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
}
