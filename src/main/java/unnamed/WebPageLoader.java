/*
 * Reacts to the result of a popup on a CommonWebPage, choosing what to do from the page's static
 * mode. On confirm, cookie mode asks the page's handler to reload through its reloadWhat message.
 * Other modes load webUrl with a client id header and show the web view, and session mode syncs
 * cookies first. On cancel, session mode steps the web view back, and every other mode sends the
 * reload message.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import project.commonWeb.activity.CommonWebPage;

public class WebPageLoader implements PopupResultCallback {
    final CommonWebPage page;

    public WebPageLoader(CommonWebPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        if (CommonWebPage.pageMode == CommonWebPage.MODE_COOKIE) {
            Message message = Message.obtain();
            message.what = this.page.reloadWhat;
            this.page.messageHandler.sendMessage(message);
        } else {
            if (CommonWebPage.pageMode == CommonWebPage.MODE_SESSION) {
                this.page.syncCookies(this.page.webUrl);
            }
            Map<String, String> headers = new HashMap<>(5);
            headers.put("MAP_CLIENTID", ClientInitializer.prefixedId);
            this.page.webViewLayout.loadWithHeaders(this.page.webUrl, headers);
            this.page.webViewLayout.setWebViewListener(this.page.webViewListener);
            this.page.webViewLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel() {
        if (CommonWebPage.pageMode == CommonWebPage.MODE_SESSION) {
            this.page.webViewLayout.getWebView().goBack();
        } else {
            Message msg = Message.obtain();
            msg.what = this.page.reloadWhat;
            this.page.messageHandler.sendMessage(msg);
        }
    }
}
