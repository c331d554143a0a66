/*
 * Starts a fresh branch search from the search bar text. It resets the page's paging and list
 * state, then requests the first page of results for that keyword.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

import project.wyjq.activity.SjjSearchBranchPage;

public class BranchSearchRefreshListener implements SearchCallback {
    final SjjSearchBranchPage page;

    public BranchSearchRefreshListener(SjjSearchBranchPage page) {
        this.page = page;
    }

    @Override
    public void onSearchStart() {
        String text = SjjSearchBranchPage.getSearchBar(page).getText().toString().trim();

        SjjSearchBranchPage.setSearchText(page, text);
        // Clearing the reloading flag, hiding the list and emptying both the list data and the
        // branch cache drops the results of an earlier keyword before the new request is sent.
        SjjSearchBranchPage.setReloading(page, false);
        SjjSearchBranchPage.getBranchListView(page).setVisibility(View.GONE);
        SjjSearchBranchPage.getListData(page).clear();
        SjjSearchBranchPage.getBranchCache(page).clear();

        HashMap postData = new HashMap();
        postData.put("pageSize", String.valueOf(20));
        postData.put("keyword", SjjSearchBranchPage.getSearchText(page));
        // Paging restarts at page 1 with 20 entries per page, and LoadMoreClickListener counts up
        // from here.
        SjjSearchBranchPage.setCurrentPage(page, 1);
        postData.put("startpage", String.valueOf(SjjSearchBranchPage.getCurrentPage(page)));

        AppLog.logVerbose(getClass().toString(), getClass().getName() + "postdata=" + postData);

        page.startRequest(postData, "card_asy_sjjSeachBank.action", SjjSearchBranchPage.getHandler(page), "正在加载...", true, true, true);
    }

    @Override
    public void onSearchResult(String key) {
    }

    @Override
    public void onSearchReset() {
    }
}
