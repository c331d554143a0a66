/*
 * Handles replies for WYJQIndexPage. When what is 0, a successful reply sets the web view cookies
 * and applies the index state, and a failed one shows the error message. When what is 101, the
 * reply opens a DkkjWapDetailPage built from the cached target array that RequestResultCallback
 * stores. Both paths dismiss the loading dialog afterwards, even for a null map.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.common.activity.DkkjWapDetailPage;
import project.wyjq.activity.WYJQIndexPage;

public class IndexPageHandler extends Handler {
    final WYJQIndexPage page;

    public IndexPageHandler(WYJQIndexPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        HashMap resultMap = (HashMap) msg.obj;
        switch (msg.what) {
            case 0:
                if (resultMap != null) {
                    if ((Boolean) resultMap.get("result")) {
                        page.setWebViewCookie(page.webViewLayout, resultMap);
                        page.applyIndexState(resultMap);
                    } else {
                        page.showErrorMessage(resultMap);
                    }
                }
                page.dismissLoadingDialog(page.loadingDialog);
                break;
            case 101: {
                if (resultMap != null) {
                    // The cookie holder is created lazily, and each 101 reply replaces its data.
                    if (page.dataHolder == null) {
                        page.dataHolder = new DataHolder();
                    }

                    if (page.dataHolder.getData() == null) {
                        page.dataHolder.setData(resultMap);
                    } else {
                        page.dataHolder.setData(resultMap);
                    }

                    // The cached array needs at least three entries, with index 1 used as the URL
                    // and index 2 as the title; a two-element array shows the error message
                    // instead.
                    if ((Boolean) resultMap.get("result") && WYJQIndexPage.getCachedData(page) != null && WYJQIndexPage.getCachedData(page).length > 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", WYJQIndexPage.getCachedData(page)[1].toString());
                        bundle.putString("title", WYJQIndexPage.getCachedData(page)[2].toString());
                        bundle.putString("showfoot", "true");
                        bundle.putSerializable("cookiemap", page.dataHolder);

                        ActivityNavigator.startActivityWithBundle(page, DkkjWapDetailPage.class, bundle);
                    } else {
                        page.showErrorMessage(resultMap);
                    }
                }

                // Clearing the cached target keeps a later reply from reusing it.
                WYJQIndexPage.setCachedData(page, null);
                page.dismissLoadingDialog(page.loadingDialog);
                break;
            }
            default:
                break;
        }
    }
}
