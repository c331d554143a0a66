/*
 * Receives a loaded drawable for the order status page. A non-null drawable is posted, inside a
 * DrawableApplier with this callback, to the page's handler to run on that handler's thread.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import project.MyAction.activity.DKOrderStatusPage;

public class OrderBitmapLoadCallback implements DrawableCallback {
	final DKOrderStatusPage page;
	public OrderBitmapLoadCallback(DKOrderStatusPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onDrawable(final BitmapDrawable b) {
		if(b != null)
			DKOrderStatusPage.getHandler(page).post(new DrawableApplier(this,b));
	}

	
}
