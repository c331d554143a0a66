package unnamed;

/**
 * Told when a list's load-more footer is triggered (DkkjListView, LoadMoreView).
 */
public interface OnLoadMoreListener {
	void onLoadMore();
}
