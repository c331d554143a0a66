/*
 * Process-wide map from image name to decoded Bitmap, created lazily on the first store and shared
 * through getInstance until destroy drops the instance. Images come from BitmapCache, the app's
 * assets or the file system, tried in that order. preloadResources fills the map with three
 * drawables and a fixed list of asset images. recycleAll frees every bitmap and removes the map,
 * after which getBitmap returns null until something is loaded again, and bitmaps handed out
 * earlier are recycled and can no longer be drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvelix.MapTag.SysTag.SMap.SMapApiApp;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ImageCache {
	private static ImageCache instance = new ImageCache();
	boolean resourcesLoaded = false;
	public HashMap<String, Bitmap> bitmaps = null;

	private ImageCache() {
	}

	public static ImageCache getInstance() {
		if (instance == null) {
			instance = new ImageCache();
		}
		return instance;
	}

	/**
	 * Recycles all bitmaps first; the next getInstance call then creates a new, empty instance.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.recycleAll();
		}
		instance = null;
	}

	public void loadAndCache(String imgName) {
		// The stripped name is both the path that is decoded and the map key, so getBitmap must be
		// called with that form.
		imgName = PathResolver.getInstance().stripScheme(imgName);
		Bitmap bmp = decodeBitmap(imgName);
		// A failed decode stores nothing, so an earlier entry under the same name stays.
		if (bmp != null) {
			if (bitmaps == null) {
				bitmaps = new HashMap<String, Bitmap>();
			}
			bitmaps.put(imgName, bmp);
		}
	}

	public Bitmap decodeBitmap(String imgName) {
		Bitmap bmp = null;
		InputStream is = null;
		try {
			// BitmapCache is checked first, so a name it holds is never read from assets.
			bmp = BitmapCache.getInstance().getBitmap(imgName);
			if (bmp == null) {
				is = SMapApiApp.instance.getAssets().open(imgName);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4 and has no alpha channel, halving
				// memory for these images.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bmp = BitmapFactory.decodeStream(is, null, options);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppLog.logDebug("handleload", imgName);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
			AppLog.logDebug("handleload", imgName);
			System.gc();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
		// Last resort when BitmapCache and the assets both gave nothing: the name is treated as a
		// file path and read only if that file exists.
		if (bmp == null) {
			String path = imgName;
			File f = new File(path);
			if (f.exists()) {
				FileReadUtils fileReader = new FileReadUtils();
				bmp = fileReader.loadBitmap(path);
			}
		}
		return bmp;
	}

	public void preloadResources() {
		try {
			// Runs only while resourcesLoaded is false; recycleAll sets it back to false.
			if (!resourcesLoaded) {
				if (bitmaps == null) {
					bitmaps = new HashMap<String, Bitmap>();
							Bitmap bmp = BitmapFactory.decodeResource(
									SMapApiApp.instance.getResources(),
									R.drawable.background);
							bitmaps.put("background", bmp);
							bmp = BitmapFactory.decodeResource(SMapApiApp.instance
									.getResources(),
									R.drawable.div_shadow_9);
							bitmaps.put("div_shadow_9", bmp);
							
							Bitmap typedetail = BitmapFactory.decodeResource(SMapApiApp.instance.getResources(), 
									R.drawable.type_detail_9);
							bitmaps.put("type_detail_9", typedetail);
							
				} else {
					// An existing map is recycled first so the old bitmaps' memory is freed before
					// the same images are decoded again.
					recycleAll();
					bitmaps = new HashMap<String, Bitmap>();
							Bitmap bmp = BitmapFactory.decodeResource(
									SMapApiApp.instance.getResources(),
									R.drawable.background);
							bitmaps.put("background", bmp);

							bmp = BitmapFactory.decodeResource(SMapApiApp.instance
									.getResources(),
									R.drawable.div_shadow_9);
							bitmaps.put("div_shadow_9", bmp);
							
							Bitmap typedetail = BitmapFactory.decodeResource(SMapApiApp.instance.getResources(), 
									R.drawable.type_detail_9);
							bitmaps.put("type_detail_9", typedetail);
				}

				// Each image is stored under its name as returned by stripScheme; one that fails
				// to load is simply left out.
				this.loadAndCache("res://dkkj3.0/public/flower_top_shadow.png");
				this.loadAndCache("res://dkkj3.0/resolution/head.png");
				this.loadAndCache("res://dkkj3.0/resolution/foot1.png");
				this.loadAndCache("res://dkkj3.0/resolution/foot2.png");
				this.loadAndCache("res://dkkj3.0/resolution/foot3.png");
				this.loadAndCache("res://dkkj3.0/resolution/foot4.png");
				this.loadAndCache("res://dkkj3.0/resolution/foot5.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-back.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-back-press.png");
				this.loadAndCache("res://dkkj3.0/resolution/setting-line.png");
				this.loadAndCache("res://dkkj3.0/resolution/list4.png");
				this.loadAndCache("res://dkkj3.0/resolution/list4-press.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-blue.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-blue-press.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-error.png");
				this.loadAndCache("res://dkkj3.0/resolution/bg-twill.png");
				this.loadAndCache("res://dkkj3.0/resolution/bg-grid2.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-curdouble2.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-cursingle2.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-rmb.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-frn.png");
				this.loadAndCache("res://dkkj3.0/resolution/type-detail.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-kk.png");
				this.loadAndCache("res://dkkj3.0/resolution/btn-kk-press.png");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap getBitmap(String bmpId) {
		Bitmap bmp = null;
		if (bitmaps != null) {
			bmp = bitmaps.get(bmpId);
		}
		return bmp;
	}

	public void recycleAll() {
		if (bitmaps != null) {
			// Recycles each bitmap not already recycled; a failure on one entry is logged and the
			// loop goes on.
			Iterator<Map.Entry<String, Bitmap>> itr = bitmaps.entrySet().iterator();
			Map.Entry<String, Bitmap> entry = null;
			while (itr.hasNext()) {
				entry = itr.next();
				if (entry != null) {
					try {
						Bitmap bmp = entry.getValue();
						if ((bmp != null) && (!bmp.isRecycled())) {
							bmp.recycle();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			resourcesLoaded = false;
			bitmaps.clear();
			bitmaps = null;
		}
	}
}
