/*
 * Ends a next-page load. It clears loadingInProgress so the scroll listener may start another
 * load, stops the spinner animation if there is one, and hides the footer, which therefore has to
 * exist.
 */
package unnamed;

import android.view.View;

class LoadFinishedCallback implements  ExecutableStep {
    final PagedListNextPageLoader loader;

    LoadFinishedCallback(PagedListNextPageLoader pageLoader) {
        this.loader = pageLoader;
    }

    @Override
    public void run() {
        this.loader.listView.loadingInProgress = false;
        if ((this.loader.listView.loadingIcon != null) && (this.loader.listView.loadingIcon.getAnimation() != null)) {
            this.loader.listView.loadingIcon.getAnimation().cancel();
        }
        loader.listView.footerLayout.setVisibility(View.GONE);
    }
}
