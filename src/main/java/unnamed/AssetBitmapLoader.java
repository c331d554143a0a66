/*
 * Decodes bitmaps from the app's assets or raw resources. Below SDK 19 an asset is read twice:
 * first for its size only, then with a sample size from the ratio of image size to ScreenConfig
 * screen size. Newer SDKs decode the asset at full size. The streams are closed in finally blocks.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.IOException;
import java.io.InputStream;

public class AssetBitmapLoader {

	public static Bitmap loadAssetBitmap(String file) throws IOException {
		InputStream is = SMapApiApp.instance.getApplicationContext().getAssets().open(file);
		Bitmap bitmap = null;
		try {
		if (DeviceUtils.getSdkVersion() < 19) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// This pass fills only outWidth and outHeight and returns no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(is, null, options);
			// The bounds pass used up the stream, so the asset is reopened for the real decode.
			is.close();
			is = SMapApiApp.instance.getApplicationContext().getAssets().open(file);
			// Integer division; a zero screen size divides the image by itself, giving 1. Example:
			// a 2000x1600 image on a 480x800 screen gives widthRate 4 and heightRate 2.
			int widthRate = options.outWidth / (ScreenConfig.screenWidth == 0 ? options.outWidth
					: ScreenConfig.screenWidth);
			int heightRate = options.outHeight / (ScreenConfig.screenHeight == 0 ? options.outHeight
					: ScreenConfig.screenHeight);

			BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
			// Sampling needs both rates above 1, and the smaller one wins, so the example decodes
			// at inSampleSize 2.
			if (widthRate > 1 && heightRate > 1) {
				// 取较小的缩放比例
				if (widthRate <= heightRate) {
					sampleOptions.inSampleSize = widthRate;
				} else {
					sampleOptions.inSampleSize = heightRate;

				}

			} else {
				sampleOptions.inSampleSize = 1;
			}

			// On OutOfMemoryError the method returns null.
			try {
				bitmap = BitmapFactory.decodeStream(is, null, sampleOptions);
			} catch (OutOfMemoryError e) {
			}

		} else {
			// 直接解码原图
			bitmap = BitmapFactory.decodeStream(is);
		}
		} finally {
			is.close();
		}
		return bitmap;
	}

	/** Decodes a raw resource and closes its stream. */
	public static Bitmap loadRawBitmap(int id) {
		InputStream is = SMapApiApp.instance.getResources().openRawResource(id);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
