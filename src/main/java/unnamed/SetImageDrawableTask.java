package unnamed;

import android.graphics.drawable.BitmapDrawable;

/**
 * Sets the banner image. A null drawable falls back to the default working loan icon resource.
 */
class SetImageDrawableTask implements Runnable {
    final ImageLoadCallback2 owner;

    final BitmapDrawable drawable;

    SetImageDrawableTask(ImageLoadCallback2 owner, BitmapDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        if (drawable != null) {
            owner.page.bannerImage.setImageDrawable(drawable);
            return;
        } else {
            owner.page.bannerImage.setImageResource(R.drawable.working_loan_icon);
        }
    }
}
