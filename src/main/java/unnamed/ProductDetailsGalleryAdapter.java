package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import project.MyAction.view.DKProductDetailsGallery;

/**
 * Adapter of DKProductDetailsGallery: one image per NoteEntry, whose value is the image URL. An
 * image from the assets ("res://") or from the cache file is decoded at once and kept in the cache
 * by URL; any other shows the gallery's placeholder while the gallery loads it.
 */
public class ProductDetailsGalleryAdapter extends GalleryAdapter {
	private final Context context;
	private ArrayList<NoteEntry> items;
	/** Decoded bitmaps by URL; recycled by DKProductDetailsGallery.recycle. */
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	final DKProductDetailsGallery gallery;

	public ProductDetailsGalleryAdapter(DKProductDetailsGallery gallery, Context context, ArrayList<NoteEntry> items) {
		this.gallery = gallery;
		this.context = context;
		setItems(items);
	}

	public static ArrayList<NoteEntry> getItems(ProductDetailsGalleryAdapter adapter) {
		return adapter.items;
	}

	/** A null list becomes an empty one. */
	public void setItems(ArrayList<NoteEntry> items) {
		this.items = items != null ? items : new ArrayList<NoteEntry>();
	}

	public HashMap<String, Bitmap> getCache() {
		return cache;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	/** The cached or freshly decoded image of the entry, or null if it has to be downloaded. */
	@Override
	public Bitmap getBitmap(int position) {
		String url = items.get(position).value;
		Bitmap bitmap = cache.get(url);
		if (bitmap != null || StringUtils.isEmpty(url)) {
			return bitmap;
		}
		try {
			if (PathResolver.getInstance().isResourceUrl(url)) {
				InputStream in = context.getAssets().open(PathResolver.getInstance().stripScheme(url));
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} else {
				String localfile = "/data/data/" + ScreenConfig.sessionId + "/cache/" + Md5Util.md5Text(url) + ".R";
				if (new File(localfile).exists()) {
					bitmap = BitmapFactory.decodeFile(localfile);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			cache.put(url, bitmap);
		}
		return bitmap;
	}

	/**
	 * Items are sized by the gallery's item params, or its page size when none are set.
	 */
	@Override
	public ImageView bindImageView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		image.setScaleType(DKProductDetailsGallery.getScaleType(gallery));
		Gallery.LayoutParams params = DKProductDetailsGallery.getItemParams(gallery);
		image.setLayoutParams(params != null ? params : new Gallery.LayoutParams(gallery.pageWidth, gallery.pageHeight));
		Bitmap bitmap = getBitmap(position);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageBitmap(gallery.placeholder);
			if (!StringUtils.isEmpty(items.get(position).value)) {
				DKProductDetailsGallery.loadImage(gallery, image, items.get(position).value);
			}
		}
		return image;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindImageView(position, convertView, parent);
	}
}
