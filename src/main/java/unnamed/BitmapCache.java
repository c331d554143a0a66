/*
 * Keeps two bitmaps decoded from raw resources in a process-wide map, keyed by the strings
 * "R.drawable.wait" and "R.drawable.progressbar2". init stores the context and decodes both;
 * getBitmap finds them only after that call, and ImageCache checks here before it reads assets.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class BitmapCache {

	private static BitmapCache instance = null;

	Context context;

	HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	private void loadBitmaps() {
		InputStream is1 = null;
		InputStream is2 = null;
		// Both puts come after both decodes, so an exception while opening or decoding either
		// resource leaves the map with neither entry.
		try {
			is1 = context.getResources().openRawResource(R.drawable.wait);
			Bitmap bm1 = BitmapFactory.decodeStream(is1);
			is2 = context.getResources().openRawResource(R.drawable.progressbar2);
			Bitmap bm2 = BitmapFactory.decodeStream(is2);
			bitmaps.put("R.drawable.wait", bm1);
			bitmaps.put("R.drawable.progressbar2", bm2);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeStream(is1);
			closeStream(is2);
		}
	}

	/**
	 * Null is skipped so the finally block can close whichever streams were actually opened.
	 */
	private static void closeStream(InputStream is) {
		if (is == null) {
			return;
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Bitmap getBitmap(String resourceId) {
		return bitmaps.get(resourceId);
	}

	public void init(Context c) {
		context = c;
		loadBitmaps();
	}
}
