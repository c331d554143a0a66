/*
 * Receives a loaded card image and hands it, along with the target view, to an ImageApplyTask run
 * through the client's execute instead of setting the view here.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

class CardImageCallback implements DrawableCallback {
	final OtherBankBillInfoView owner;
	final CachedImageView imageView;

	CardImageCallback(OtherBankBillInfoView owner, CachedImageView imageView) {
		this.owner = owner;
		this.imageView = imageView;
	}

	@Override
	public void onDrawable(BitmapDrawable drawable) {
		ImageApplyTask imageApplyTask = new ImageApplyTask(this, drawable);
		ClientHolder.getInstance().getClient().execute(imageApplyTask);
	}
}
