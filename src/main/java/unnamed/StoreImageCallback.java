/*
 * Receives a decoded store image and posts it to the page's handler wrapped in ImageSetRunnable. A
 * null drawable is ignored, and the current image stays.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

import project.PreferencialAround.activity.DKStorePage;

public class StoreImageCallback implements DrawableCallback{

    final DKStorePage page;

    public StoreImageCallback(DKStorePage page){
        this.page = page;
    }

    @Override
    public void onDrawable(BitmapDrawable drawable) {
        if (drawable != null) {
            page.handler.post(new ImageSetRunnable(this,drawable));
        }
    }
}
