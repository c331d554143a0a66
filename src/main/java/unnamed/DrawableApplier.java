package unnamed;

import android.graphics.drawable.BitmapDrawable;

import project.MyAction.activity.DKOrderStatusPage;

/**
 * Applies the drawable to the product image. It must run on the UI thread because it touches a
 * view.
 */
class DrawableApplier implements Runnable {
    final OrderBitmapLoadCallback loader;
    final BitmapDrawable drawable;

    DrawableApplier(OrderBitmapLoadCallback loader, BitmapDrawable drawable) {
        this.loader = loader;
        this.drawable = drawable;
    }

    @Override
    public void run() {
        DKOrderStatusPage.getProductImage(loader.page).setImageDrawable(drawable);
    }
}
