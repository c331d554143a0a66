/*
 * Callback that receives a bitmap drawable once one has been produced for the caller.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

public interface DrawableCallback {
    void onDrawable(BitmapDrawable drawable);
}
