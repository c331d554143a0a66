/*
 * Starts loading the next page when scrolling stops with a footer row in view. onScroll records
 * the index just past the last visible row. onScrollStateChanged tracks whether the list is
 * scrolling and, once it is idle, builds the next-page URL from the model's fields and passes it
 * to PagedListView.fetchPage.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {
    final PagedListView listView;

    int lastScrollState;

    LoadMoreScrollListener(PagedListView listView) {
        this.listView = listView;
        this.lastScrollState = -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        listView.lastVisibleIndex = (firstVisibleItem + visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // States 1 and 2 are AbsListView's touch-scroll and fling, and 0 is idle. Only idle can
        // start a load.
        if (scrollState == 1) {
            listView.scrolling = true;
        } else if (scrollState == 2) {
            listView.scrolling = true;
        } else if (scrollState == 0) {
            listView.scrolling = false;


            // A last visible position past the final child index means a footer row is on screen.
            if (listView.getLastVisiblePosition() > listView.model.getChildren().size() - 1) {
                // pageCount holds the model's page index and pageSize its page total. For example,
                // index "1" of "3" passes the check, and the request ends "&pageindex=2". A
                // non-numeric value throws NumberFormatException.
                int pageCount = Integer.parseInt(listView.model.getPageIndex());
                int pageSize = Integer.parseInt(listView.model.getPageCount());
                if (pageSize < 2)
                    listView.footerLayout.setVisibility(View.GONE);
                else if ((pageCount < pageSize) && (!listView.loadingInProgress)) {

                    listView.footerLayout.setVisibility(View.VISIBLE);
                    listView.loadingButton.setText("\u6570\u636e\u52a0\u8f7d\u4e2d...");
                    // Assumes initList attached an animation to loadingIcon. The button text is
                    // the same string initList sets.
                    listView.loadingIcon.getAnimation().start();
                    pageCount++;

                    String url = listView.model.getHead() + "isJieTui=" + listView.model.getIsJietui() + "&recordCount=" + listView.model.getRecordCount() + "&pageCount=" + listView.model.getPageCount() + "&pageSize=" + listView.model.getPageSize() + "&pageindex=" + pageCount;

                    listView.fetchPage(url);
                }
            }
        }
    }
}
