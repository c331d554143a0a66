package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image loader of the list adapters. An image already decoded, in the assets ("res://") or in the
 * cache file (/data/data/&lt;sessionId&gt;/cache/&lt;md5 of url&gt;.R) is shown at once; any other is
 * downloaded by an ImageLoadTask, unless only cached images are wanted, as while a list flings.
 */
public class ListAdapterImageLoader {
	private final Context context;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
	private final ImageLoadHandler handler = new ImageLoadHandler();
	private final ExecutorService executor = Executors.newFixedThreadPool(3);

	public ListAdapterImageLoader(Context context) {
		this.context = context;
	}

	/**
	 * Shows the image of url in imageView. With cacheOnly set, an image that is not cached is not
	 * downloaded and the view keeps what it shows.
	 */
	public void loadImage(String url, ImageView imageView, boolean cacheOnly) {
		if (StringUtils.isEmpty(url)) {
			return;
		}
		Bitmap bitmap = bitmaps.get(url);
		if (bitmap == null) {
			bitmap = decodeCached(url);
			if (bitmap != null) {
				bitmaps.put(url, bitmap);
			}
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else if (!cacheOnly) {
			ImageLoadTask task = new ImageLoadTask(handler);
			task.addTarget(imageView);
			task.url = url;
			executor.execute(task);
		}
	}

	private Bitmap decodeCached(String url) {
		try {
			if (PathResolver.getInstance().isResourceUrl(url)) {
				InputStream in = context.getAssets().open(PathResolver.getInstance().stripScheme(url));
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			}
			String cached = "/data/data/" + ScreenConfig.sessionId + "/cache/" + Md5Util.md5Text(url) + ".R";
			if (new File(cached).exists()) {
				return BitmapFactory.decodeFile(cached);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
}
