/*
 * Puts a loaded store image into the store page's image view. StoreImageCallback posts it to the
 * page handler, so the view is updated on that handler's thread.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import project.PreferencialAround.activity.DKStorePage;

class ImageSetRunnable implements Runnable {
    final StoreImageCallback owner;
    final BitmapDrawable drawable;
    ImageSetRunnable(StoreImageCallback owner, BitmapDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }
    @Override
    public void run() {
        DKStorePage.getStoreImage(owner.page).setImageDrawable(drawable);
    }
}
