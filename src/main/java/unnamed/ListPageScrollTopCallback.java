/*
 * When a load-more finishes, returns the list page's list view to its first row, first with a
 * smooth scroll and then by jumping there with setSelection(0).
 */
package unnamed;

import project.golf.activity.golfListPage;

public class ListPageScrollTopCallback implements ScrollCallback {
	final golfListPage listPage;
	public ListPageScrollTopCallback(golfListPage listPage) {
		this.listPage = listPage;
	}

	@Override
	public void onLoadMoreComplete() {
		listPage.listView.smoothScrollToPosition(0);
		listPage.listView.setSelection(0);
		
	}

}
