package unnamed;

import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import project.commonWeb.activity.CommonWebPage;

public class WebPageLoader implements LoginCallback3 {
    final CommonWebPage page;

    public WebPageLoader(CommonWebPage page) {
        this.page = page;
    }

    @Override
    public void onConfirm() {
        if (CommonWebPage.openMode == CommonWebPage.MODE_DIRECT) {
            Message message = Message.obtain();
            message.what = this.page.popupDoneMsg;
            this.page.handler.sendMessage(message);
        } else {
            if (CommonWebPage.openMode == CommonWebPage.MODE_IN_PAGE) {
                this.page.syncCookies(this.page.url);
            }
            Map<String, String> headers = new HashMap<>(5);
            headers.put("MAP_CLIENTID", ClientInitializer.prefixedId);
            this.page.webContainer.loadUrl(this.page.url, headers);
            this.page.webContainer.setWebCallback(this.page.webCallback);
            this.page.webContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCancel() {
        if (CommonWebPage.openMode == CommonWebPage.MODE_IN_PAGE) {
            this.page.webContainer.getWebView().goBack();
        } else {
            Message msg = Message.obtain();
            msg.what = this.page.popupDoneMsg;
            this.page.handler.sendMessage(msg);
        }
    }
}
