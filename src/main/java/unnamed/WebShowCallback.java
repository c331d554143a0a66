/*
 * A popup callback used by WebJsBridge. On confirm it sets or syncs cookies for page.webUrl
 * according to the page mode, then loads that URL into the web view, attaches the page's listener
 * and makes the view visible. Cancel does nothing.
 */
package unnamed;

import android.view.View;

import project.commonWeb.activity.CommonWebPage;

class WebShowCallback implements PopupResultCallback {
    final WebJsBridge bridge;

    WebShowCallback(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onConfirm() {
        if (CommonWebPage.pageMode == CommonWebPage.MODE_COOKIE) {
            bridge.page.setCookie(this.bridge.page.webViewLayout, this.bridge.page.cookieName, this.bridge.page.cookieValue, this.bridge.page.webUrl);
        }
        if (CommonWebPage.pageMode == CommonWebPage.MODE_SESSION) {
            bridge.page.syncCookies(this.bridge.page.webUrl);
        }
        this.bridge.page.webViewLayout.load(this.bridge.page.webUrl);
        this.bridge.page.webViewLayout.setWebViewListener(this.bridge.page.webViewListener);
        this.bridge.page.webViewLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
    }
}
