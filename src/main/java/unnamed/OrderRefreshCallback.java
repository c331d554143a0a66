/*
 * Loads the next page for the order list's current tab. The page index comes from the processing
 * counter on tab 1, or from the completed counter on any other tab. Loading then starts for that
 * tab.
 */
package unnamed;

import project.MyAction.activity.DKOrderPage;

public class OrderRefreshCallback implements ActionCallback {
	final DKOrderPage page;
	public OrderRefreshCallback(DKOrderPage page) {
		super();
		this.page = page;
	}

	@Override
	public void onAction() {
		if (DKOrderPage.getCurrentTab(page) == 1) {
			DKOrderPage.setPageIndex(page, DKOrderPage.getProcessingPage(page));
		} else {
			DKOrderPage.setPageIndex(page, DKOrderPage.getCompletedPage(page));
		}
		DKOrderPage.loadOrders(page, DKOrderPage.getCurrentTab(page));
	}
	
}
