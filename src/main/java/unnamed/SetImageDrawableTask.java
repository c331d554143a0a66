/*
 * Runnable that puts the given bitmap drawable into the banner image of the owner's page, and
 * falls back to the working_loan_icon resource when the drawable is null.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;

class SetImageDrawableTask implements Runnable {
    final SjjBannerImageCallback owner;

    final BitmapDrawable drawable;

    SetImageDrawableTask(SjjBannerImageCallback owner, BitmapDrawable drawable) {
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
