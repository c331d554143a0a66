/*
 * Runs on the handler that ImageLoadCallback posts it to. It shows the drawable stretched to fill
 * the image view and makes the view visible; a null drawable leaves the view untouched.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class SetImageRunnable implements Runnable {
	
	final ImageLoadCallback parent;
	final BitmapDrawable drawable;
	
	SetImageRunnable(ImageLoadCallback parent, BitmapDrawable drawable) {
		this.parent = parent;
		this.drawable = drawable;
	}

	@Override
	public void run() {
		if( drawable != null ) {
			parent.imageView.setImageDrawable(drawable);
			parent.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			parent.imageView.setVisibility(View.VISIBLE);
		}
	}

}
