/*
 * Handles the load-more footer. It marks the page as reloading and requests the next page of
 * branch results for the current search text.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

import project.wyjq.activity.SjjSearchBranchPage;

public class LoadMoreClickListener implements View.OnClickListener {
    final SjjSearchBranchPage page;

    public LoadMoreClickListener(SjjSearchBranchPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        SjjSearchBranchPage.setReloading(page, true);
        SjjSearchBranchPage.getLoadMoreText(page).setText("加载中...");

        // The loading-more flag, set just before the request, stops repeated taps from sending
        // overlapping requests, though the footer text still changes on every tap.
        if (!SjjSearchBranchPage.isLoadingMore(page)) {
            HashMap postData = new HashMap();
            postData.put("pageSize", String.valueOf(20));
            postData.put("keyword", SjjSearchBranchPage.getSearchText(page));
            // Page 1 becomes 2 before it is sent.
            SjjSearchBranchPage.setCurrentPage(page, SjjSearchBranchPage.getCurrentPage(page) + 1);
            postData.put("startpage", String.valueOf(SjjSearchBranchPage.getCurrentPage(page)));

            AppLog.logVerbose(getClass().toString(), getClass().getName() + "postdata=" + postData);

            SjjSearchBranchPage.setLoadingMore(page, true);
            page.startRequest(postData, "card_asy_sjjSeachBank.action", SjjSearchBranchPage.getHandler(page), "正在加载...", true, true, false);
        }
    }
}
