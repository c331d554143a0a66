/*
 * Sets a loaded card image as the background of the callback's image view, and does nothing if the
 * view or the drawable is null.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

class ImageApplyTask implements ExecutableStep {
	final CardImageCallback parentCallback;
	final BitmapDrawable drawable;

	ImageApplyTask(CardImageCallback callback, BitmapDrawable drawable) {
		parentCallback = callback;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		if (parentCallback.imageView != null&&drawable!=null) {
			parentCallback.imageView.setBackgroundDrawable(drawable);
		}
	}
}
