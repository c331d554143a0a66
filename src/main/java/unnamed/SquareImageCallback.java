/*
 * Stores a loaded drawable's bitmap on the square item and shows it stretched in the item's image
 * view. Unlike the other image callbacks, it updates the view directly instead of posting to a
 * handler.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import project.tradeCaravanBook.view.TradeCaravanBookSquareItem;

public class SquareImageCallback implements DrawableCallback {

	final TradeCaravanBookSquareItem item;
	
	public SquareImageCallback(TradeCaravanBookSquareItem item) {
		this.item = item;
	}
	
	@Override
	public void onDrawable(BitmapDrawable drawable) {
		if( drawable != null ) {
			item.bitmap = drawable.getBitmap();
			item.image.setImageBitmap(item.bitmap);
			item.image.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

}
