/*
 * Performs WebPageContainer's teardown on the main looper, whatever the message. It empties the
 * container's layout and the web view's parent, releases the web view and the bar, and then calls
 * destroyBase(true). That last call runs even when an earlier step throws, for example because the
 * web view was never created.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;
import android.view.ViewParent;

class WebPageHandler extends Handler {
    final WebPageContainer owner;

    WebPageHandler(WebPageContainer webPageContainer, Looper looper) {
        super(looper);
        owner = webPageContainer;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            ((ViewGroup) owner.view).removeAllViews();

            ViewParent parent = owner.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            owner.webView.release();
            if (owner.toolbar != null) {
                owner.toolbar.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.destroyBase(true);
    }
}
