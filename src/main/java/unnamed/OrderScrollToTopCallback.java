/*
 * After a load-more completes, returns the order list to its first row. It first scrolls there
 * smoothly, then sets the selection to row 0.
 */
package unnamed;

import project.MyAction.activity.DKOrderPage;

public class OrderScrollToTopCallback implements ScrollCallback {
	final DKOrderPage page;
	public OrderScrollToTopCallback(DKOrderPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onLoadMoreComplete() {
		DKOrderPage.getListView(page).smoothScrollToPosition(0);
		DKOrderPage.getListView(page).setSelection(0);
	}
	
}
