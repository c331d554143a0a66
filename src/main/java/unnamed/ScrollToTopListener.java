/*
 * When loading more completes, scrolls the shop list back to its first row, first smoothly and
 * then by direct selection.
 */
package unnamed;

import project.PreferencialAround.activity.DKPreferencialPage;

public class ScrollToTopListener implements ScrollCallback {
	final DKPreferencialPage page;
	
	public ScrollToTopListener(DKPreferencialPage page) {
		this.page = page;
	}
	
	@Override
	public void onLoadMoreComplete() {
		DKPreferencialPage.getListView(page).smoothScrollToPosition(0);
		DKPreferencialPage.getListView(page).setSelection(0);
	}
}
