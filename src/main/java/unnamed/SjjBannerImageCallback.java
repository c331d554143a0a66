package unnamed;

import android.graphics.drawable.BitmapDrawable;

import project.wyjq.activity.WYJQSjjPage;

/**
 * Posts the loaded banner image to the page handler so the view is set on that handler's thread.
 */
public class SjjBannerImageCallback implements DrawableCallback {
    final WYJQSjjPage page;

    public SjjBannerImageCallback(WYJQSjjPage page) {
        this.page = page;
    }

    @Override
    public void onDrawable(BitmapDrawable bitmapDrawable) {
        WYJQSjjPage.getHandler(page).post(new SetImageDrawableTask(this, bitmapDrawable));
    }
}
