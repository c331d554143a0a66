package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class IndexImageSetRunnable implements Runnable {
	final IndexImageLoadCallback callback;
	final BitmapDrawable drawable;
	IndexImageSetRunnable(IndexImageLoadCallback callback, BitmapDrawable drawable) {
		this.callback = callback;
		this.drawable = drawable;
	}
	@Override
	public void run() {
		// A null drawable leaves the current ad image in place. FIT_XY stretches the image to fill
		// the view without keeping its aspect ratio.
		if(drawable!=null){
			callback.indexPage.adImage.setImageDrawable(drawable);
			callback.indexPage.adImage.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}
}
