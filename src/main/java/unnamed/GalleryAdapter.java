/*
 * Base for Gallery adapters whose items are ImageViews filled with bitmaps from the subclass's
 * getBitmap; subclasses also supply getCount. A view the Gallery offers for reuse is refilled, and
 * otherwise a new one is created at the configured item size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

public abstract class GalleryAdapter extends BaseAdapter {

	private static final String TAG = GalleryAdapter.class.getSimpleName();

	private float itemWidth = 0;
	private float itemHeight = 0;

	public abstract Bitmap getBitmap(int position);

	/**
	 * Size is applied only to newly created views, so changing width or height later affects only
	 * views created after the change. Both paths log at error level.
	 */
	public synchronized ImageView bindImageView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = null;
		if (convertView == null) {
			Context cxt = parent.getContext();
			AppLog.logError(TAG, "Creating Image view at position: " + position + ":" + this);
			imageView = new ImageView(cxt);
			// Width and height are truncated to int; the default of 0 gives zero-sized items until
			// the setters run.
			imageView.setLayoutParams(new Gallery.LayoutParams((int) itemWidth, (int) itemHeight));
		} else {
			AppLog.logError(TAG, "Reusing view at position: " + position + ":" + this);
			imageView = (ImageView) convertView;
		}

		imageView.setImageBitmap(this.getBitmap(position));
		return imageView;
	}

	public synchronized void setItemWidth(float itemWidth) {
		this.itemWidth = itemWidth;
	}

	public synchronized void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
	}

	@Override
	public Object getItem(int position) {
		return this.getBitmap(position);
	}

	@Override
	public synchronized long getItemId(int position) {
		// Ids are the positions themselves, so an item's id changes if it moves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return this.bindImageView(position, convertView, parent);
	}

}
