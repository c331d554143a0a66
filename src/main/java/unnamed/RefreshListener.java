/*
 * Requests the next page using the current page, which the handler keeps one past the last loaded
 * page; end-reached true makes the handler append the results.
 */
package unnamed;

import project.PreferencialAround.activity.DKPreferencialPage;

public class RefreshListener implements ActionCallback {
	final DKPreferencialPage page;
	
	public RefreshListener(DKPreferencialPage page) {
		this.page = page;
	}
	
	@Override
	public void onAction() {
		DKPreferencialPage.setRequestPageIndex(page, DKPreferencialPage.getCurrentPage(page));
		DKPreferencialPage.setEndReached(page, true);
		DKPreferencialPage.requestShops(page, false, DKPreferencialPage.isLoadingMore(page), true);
	}
}
