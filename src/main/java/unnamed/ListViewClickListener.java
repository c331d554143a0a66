/*
 * Starts a load-more on the list when its footer is clicked, but only while load-more is enabled.
 */
package unnamed;

import android.view.View;

import project.common.view.DkkjListView;

public class ListViewClickListener implements View.OnClickListener {

    final DkkjListView listView;

    public ListViewClickListener(DkkjListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        if (DkkjListView.isLoadMoreEnabled(listView)) {
            if (DkkjListView.isRefreshEnabled(listView)) {
                // With refresh enabled, clicks are also ignored while the refresh state is 2.
                // Setting the footer state to 1 before triggering makes repeat clicks do nothing
                // until that state changes.
                if (DkkjListView.getFooterState(listView) != 1 && DkkjListView.getRefreshState(listView) != 2) {
                    DkkjListView.setFooterState(listView, 1);
                    DkkjListView.triggerLoadMore(listView);
                }
            }
            else {
                if (DkkjListView.getFooterState(listView) != 1) {
                    DkkjListView.setFooterState(listView, 1);
                    DkkjListView.triggerLoadMore(listView);
                }
            }
        }
    }
}
