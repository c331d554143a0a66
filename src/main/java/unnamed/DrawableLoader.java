/*
 * Resolves "drawable/" URIs to packaged drawable resources and otherwise falls back to assets,
 * cached files or a download. loadDrawable strips the scheme, drops the folder prefix and any
 * extension, and looks the name up in the package named by ScreenConfig.sessionId.
 * loadDrawableAsync calls back at once when that lookup succeeds, and otherwise starts an
 * ImageDownloadTask on a new thread. loadBitmap follows the same order as
 * AsyncImageLoader.loadBitmap, but tries packaged drawables first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader {
	
	private static DrawableLoader instance = null;
	
	public static DrawableLoader getInstance() {
		if (instance == null) {
			instance = new DrawableLoader();
		}
		return instance;
	}

	public Drawable loadDrawable(Context context, String uri) {
		Drawable d = null;
		if (!StringUtils.isEmpty(uri)) {
			try {
				String normalizedUri = PathResolver.getInstance().stripScheme(
						uri);
				// A stripped URI such as "drawable/icon_ok.png" becomes "icon_ok"; replace removes
				// every "drawable/" occurrence and the name is cut at the first '.'.
				if (normalizedUri.startsWith("drawable/")) {
					normalizedUri = normalizedUri.replace("drawable/", "")
							.trim();
					if (normalizedUri.indexOf(".") > -1) {
						normalizedUri = normalizedUri.substring(0,
								normalizedUri.indexOf("."));
					}
					// getIdentifier returns 0 for an unknown name, and getDrawable(0) then throws
					// Resources.NotFoundException, which is caught so the method returns null.
					int resId = context.getResources().getIdentifier(
							normalizedUri, "drawable", ScreenConfig.sessionId);
					d = context.getResources().getDrawable(resId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return d;
	}

	public void loadDrawableAsync(Context context,
			DrawableCallback drawableDownloadCallback, String uri) {
		Drawable d = this.loadDrawable(context, uri);
		if (d != null) {
			if (null != drawableDownloadCallback) {
				// The callback receives a BitmapDrawable, so a found drawable resource must be
				// bitmap-based or this cast throws.
				drawableDownloadCallback.onDrawable((BitmapDrawable) d);
			}
		} else {
			// Each call starts its own thread, and the callback runs on that thread, not on the
			// caller's.
			new Thread(new ImageDownloadTask(this,uri, drawableDownloadCallback)).start();
		}
	}

	public Bitmap loadBitmap(Context context, String imageUrl) {
		try {
			if (PathResolver.getInstance().isResourceUrl(imageUrl)) {
				Drawable drawable = loadDrawable(context, imageUrl);
				if (drawable != null) {
					return ((BitmapDrawable) drawable).getBitmap();
				} else {
					// No packaged drawable matched, so the in-memory map is tried, then the asset
					// at the stripped path.
					Bitmap bmp = ImageCache.getInstance().bitmaps.get(imageUrl);
					if (bmp != null && !bmp.isRecycled()) {
						return bmp;
					}
					InputStream in = context.getAssets().open(
							PathResolver.getInstance().stripScheme(imageUrl));
					try {
						bmp = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
					if (bmp != null && !bmp.isRecycled()) {
						ImageCache.getInstance().bitmaps.put(imageUrl, bmp);
						return bmp;
					}
				}
			}
			String imagePath = "/data/data/" + ScreenConfig.sessionId
					+ "/cache/"
					+ Md5Util.md5Text(imageUrl) + ".R";
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				Bitmap bmp = BitmapFactory.decodeFile(imagePath);
				if (bmp != null && !bmp.isRecycled()) {
					ImageCache.getInstance().bitmaps.put(imageUrl, bmp);
					return bmp;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return null;
	}
}
