package unnamed;

/**
 * Told when DkkjListView's pull-to-refresh header is released.
 */
public interface OnRefreshListener {
	void onRefresh();
}
