/*
 * Handles replies to the branch search request and reduces each one to
 * SjjSearchBranchPage.refreshList, passing true only when the reply map is non-empty and its
 * result is true.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import project.wyjq.activity.SjjSearchBranchPage;

public class SearchBranchHandler extends Handler {
    final SjjSearchBranchPage page;

    public SearchBranchHandler(SjjSearchBranchPage page) {
        this.page = page;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SjjSearchBranchPage.setResponseMap(page, new HashMap((HashMap) msg.obj));
                if (SjjSearchBranchPage.getResponseMap(page) == null || SjjSearchBranchPage.getResponseMap(page).size() <= 0) {
                    SjjSearchBranchPage.refreshList(page, false);
                    return;
                } else if (!(Boolean) SjjSearchBranchPage.getResponseMap(page).get("result")) {
                    // The desc lookup is wrapped so that a missing desc only skips the log line,
                    // and the list is still refreshed as a failure.
                    try {
                        String desc = SjjSearchBranchPage.getResponseMap(page).get("desc").toString();
                        AppLog.logVerbose(getClass().toString(), getClass().getName() + "搜索支行失败,desc=" + desc);
                    } catch (Exception exception) {
                    }

                    SjjSearchBranchPage.refreshList(page, false);
                    return;
                } else {
                    SjjSearchBranchPage.refreshList(page, true);
                    return;
                }
            // What 1 covers a request that failed outright, and it is treated like an unsuccessful
            // reply.
            case 1:
                SjjSearchBranchPage.refreshList(page, false);
                break;
        }
    }
}
