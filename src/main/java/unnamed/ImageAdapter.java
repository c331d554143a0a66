/*
 * Loads bitmaps for image URLs and starts background loads. loadBitmap checks an in-memory map
 * shared through ImageCache, then bundled assets for resource URLs, then a file cache on disk, and
 * stores each decoded bitmap back into the map. displayImage groups requests by URL, so one
 * ImageLoadTask per URL, run on a lazily created thread pool, serves every ImageView asked for it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageAdapter extends BaseAdapter {
	public Context context;

	/**
	 * Passed to every task created in displayImage, so all tasks share this one handler.
	 */
	private ImageLoadHandler loader = new ImageLoadHandler();
	private HashMap<String, ImageLoadTask> taskCache;
	private ExecutorService executor = null;

	public Bitmap loadBitmap(String url) {
		try {
			Bitmap img;
			// The shared map may start out null, so it is created on first use.
			if (ImageCache.getInstance().bitmaps == null) {
				ImageCache.getInstance().bitmaps = new HashMap<String, Bitmap>();
			}
			if (PathResolver.getInstance().isResourceUrl(url)) {
				img = ImageCache.getInstance().bitmaps.get(url);

				// A recycled bitmap cannot be drawn, so it counts as a cache miss and is decoded
				// again.
				if (img != null && !img.isRecycled()) {
					return img;
				} else {
					InputStream is = context.getAssets().open(
							PathResolver.getInstance().stripScheme(url));
					try {
						img = BitmapFactory.decodeStream(is);
					} finally {
						is.close();
					}

					// When asset decoding yields null, control falls through to the disk cache
					// lookup below.
					if (img != null && !img.isRecycled()) {
						ImageCache.getInstance().bitmaps.put(url, img);

						return img;
					}
				}
			}

			// 从缓存目录中寻找图片
			String path = "/data/data/" + ScreenConfig.sessionId + "/cache/"
					+ Md5Util.md5Text(url) + ".R";

			// The file name is the MD5 text of the URL plus .R, under a directory built from
			// ScreenConfig.sessionId.
			File file = new File(path);

			if (file.exists()) {
				img = BitmapFactory.decodeFile(path);

				if (img != null && !img.isRecycled()) {
					ImageCache.getInstance().bitmaps.put(url, img);

					return img;
				}
			}
		} catch (IOException e) {
			// IO and out-of-memory failures are logged and end in the same null result as a miss.
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}

		return null;
	}

	public void displayImage(ImageView imageView, String url) {
		if (taskCache == null) {
			taskCache = new HashMap<String, ImageLoadTask>();
		}
		// A URL already being loaded only gains another target, so it is fetched once.
		ImageLoadTask task = taskCache.get(url);
		if (task != null) {
			task.addTarget(imageView);
		} else {
			task = new ImageLoadTask(loader);
			task.addTarget(imageView);
			task.url = url;
			taskCache.put(url, task);
			// The pool is created on the first new load and reused afterwards.
			if (executor == null) {
				executor = Executors.newCachedThreadPool();
			}
			executor.execute(task);
		}
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
