package unnamed;

/**
 * Listener of LoadButton called when it is clicked in its no-more state; implementors scroll the
 * list back to the top.
 */
public interface ScrollCallback {
	void onLoadMoreComplete();
}
