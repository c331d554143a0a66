/*
 * Installs the list's stored LoadMoreScrollListener when run, once attachScrollListener has
 * scheduled it.
 */
package unnamed;

class ScrollListenerReattacher implements ExecutableStep {
    final PagedListView listView;

    ScrollListenerReattacher(PagedListView listView) {
        this.listView = listView;
    }

    @Override
    public void run() {
        this.listView.setOnScrollListener(this.listView.scrollListener);
    }
}
