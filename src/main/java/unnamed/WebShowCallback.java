package unnamed;

import android.view.View;

import project.commonWeb.activity.CommonWebPage;

class WebShowCallback implements LoginCallback3 {
    final WebJsBridge bridge;

    WebShowCallback(WebJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void onConfirm() {
        if (CommonWebPage.openMode == CommonWebPage.MODE_DIRECT) {
            bridge.page.initPage(this.bridge.page.webContainer, this.bridge.page.titleView, this.bridge.page.footView, this.bridge.page.url);
        }
        if (CommonWebPage.openMode == CommonWebPage.MODE_IN_PAGE) {
            bridge.page.syncCookies(this.bridge.page.url);
        }
        this.bridge.page.webContainer.loadUrl(this.bridge.page.url);
        this.bridge.page.webContainer.setWebCallback(this.bridge.page.webCallback);
        this.bridge.page.webContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCancel() {
    }
}
