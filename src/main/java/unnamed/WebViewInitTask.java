/*
 * Creates the WebPageView with the container's auth listener, starts its load, and adds it to the
 * container's layout to fill the space below the bar, then redraws. It must run after initView,
 * which creates the bar it anchors to.
 */
package unnamed;

import android.widget.RelativeLayout;

class WebViewInitTask implements Runnable {
    final WebPageContainer owner;

    WebViewInitTask(WebPageContainer webPageContainer) {
        owner = webPageContainer;
    }

    @Override
    public void run() {
        owner.webView = new WebPageView(ClientHolder.getInstance().getClient(), owner,owner.authListener);
        owner.webView.load();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, owner.toolbar.getView().getId());
        ((RelativeLayout) owner.view).addView(owner.webView, contentParams);
        owner.view.invalidate();
    }
}
