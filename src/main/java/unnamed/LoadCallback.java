/*
 * Links search events to the shop page. Starting a search resets paging to page 1 and requests
 * shops, while a reset restores the list, page and total saved by the last response that was not a
 * load-more.
 */
package unnamed;

import project.PreferencialAround.activity.DKPreferencialPage;

public class LoadCallback implements SearchCallback {
	final DKPreferencialPage page;
	
	public LoadCallback(DKPreferencialPage page) {
		this.page = page;
	}
	
	@Override
	public void onSearchStart() {
		DKPreferencialPage.setRequestPageIndex(page, 1);
		DKPreferencialPage.setEndReached(page, false);
		DKPreferencialPage.requestShops(page, false, true, false);
	}

	@Override
	public void onSearchResult(String keyword) {

	}

	@Override
	public void onSearchReset() {
		DKPreferencialPage.getDisplayItems(page).clear();
		DKPreferencialPage.getDisplayItems(page).addAll(DKPreferencialPage.getMoreItems(page));
		// The pending page and total count are the values PreferencialHandler saved with the same
		// snapshot.
		DKPreferencialPage.setCurrentPage(page,DKPreferencialPage.getPendingPage(page));
		DKPreferencialPage.setTotalPages(page,DKPreferencialPage.getTotalCount(page));
		DKPreferencialPage.getAdapter(page).setData(
				DKPreferencialPage.getDisplayItems(page), "");
		DKPreferencialPage.getAdapter(page).notifyDataSetChanged();
		DKPreferencialPage.updateLoadButton(page);
	}

}
