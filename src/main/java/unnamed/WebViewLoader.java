/*
 * Creates the container's ConfigurableWebView, passes the host of the container's title URL to
 * syncCookie, loads the content, and adds the view below the progress bar, filling the rest of the
 * layout.
 */
package unnamed;

import android.widget.RelativeLayout;

import java.net.MalformedURLException;
import java.net.URL;

class WebViewLoader implements Runnable {
    final WebContainer owner;

    WebViewLoader(WebContainer webPageContainer) {
        owner = webPageContainer;
    }

    @Override
    public void run() {
        owner.webView = new ConfigurableWebView(ClientHolder.getInstance().getClient(), owner);
        try
        {
            URL mURL = new URL(owner.title);
            String domainName = mURL.getHost().toString();
            AppLog.logVerbose("域名", "" + domainName);
            owner.webView.syncCookie(domainName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        owner.webView.loadContent();
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.addRule(RelativeLayout.BELOW, owner.toolbar.getView().getId());
        ((RelativeLayout) owner.view).addView(owner.webView, contentParams);
        owner.view.invalidate();
    }
}
