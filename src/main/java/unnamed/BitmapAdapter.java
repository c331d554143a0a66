/*
 * Supplies cover-flow gallery bitmaps by item position. loadBitmap checks the adapter's own cache
 * first, then looks up the item's image attribute in the owning page's bitmap cache, and last
 * falls back to the owner's background bitmap. getBitmap and getItem both go through loadBitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

public class BitmapAdapter extends GalleryAdapter {
	final CoverFlowPanelView owner;
	
	// Map to store the bitmaps.
	HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    private final Context context;
	
	public BitmapAdapter(CoverFlowPanelView owner, Context context) {
		super();
		this.owner = owner;
		this.context = context;
	}
	

	@Override
	public Bitmap getBitmap(int imageId) {
		return loadBitmap(imageId);
	}
	
	/**
	 * Synchronized together with getCount, so a cache lookup here and a size read there never run
	 * at the same time.
	 */
	public synchronized Bitmap loadBitmap(int imageId){
		Bitmap bitmap = bitmapCache.get(imageId);

		if (bitmap == null) {
			// imageId indexes owner.page.items, so it must be a valid item position.
			String imageName = owner.page.items.get(imageId).params.get(AttributeNames.attrImage);
			if(imageName != null && imageName != "")
				bitmap = owner.page.bitmapCache.get(imageName);
			// Reached when the item has no image name or the page cache holds nothing for that
			// name.
			if(bitmap == null)
				bitmap = owner.background;
		}
		
		return bitmap;
	}

	/**
	 * Returns the number of cached bitmaps.
	 */
	@Override
	public synchronized int getCount() {
		return bitmapCache.size();
	}

	@Override
	public Object getItem(int position) {
		return getBitmap(position);
	}
}
