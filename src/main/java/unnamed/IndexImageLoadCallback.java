/*
 * Receives a loaded drawable and posts an IndexImageSetRunnable carrying it to the index page's
 * handler, so the drawable is applied on that handler's thread.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import project.golf.activity.golfIndexPage;

public class IndexImageLoadCallback implements DrawableCallback {
	final golfIndexPage indexPage;
	public IndexImageLoadCallback(golfIndexPage indexPage) {
		this.indexPage = indexPage;
	}
	@Override
	public void onDrawable(BitmapDrawable drawable) {
		golfIndexPage.getHandler(indexPage).post(new IndexImageSetRunnable(this, drawable));
	}

}
