/*
 * Receives a loaded drawable and posts it to the activity's UI handler as a SetImageRunnable, so
 * the image view is changed on the handler's thread rather than on the caller's.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import project.tradeCaravanBook.activity.TradeCaravanBookFuncList;

public class ImageLoadCallback implements DrawableCallback {
	
	final TradeCaravanBookFuncList activity;
	final ImageView imageView;

	public ImageLoadCallback(TradeCaravanBookFuncList activity, ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public void onDrawable(BitmapDrawable drawable) {
		activity.uiHandler.post(new SetImageRunnable(this, drawable));
	}

}
