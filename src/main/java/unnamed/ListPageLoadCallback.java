package unnamed;

import project.golf.activity.golfListPage;

public class ListPageLoadCallback implements ActionCallback {
	final golfListPage listPage;
	public ListPageLoadCallback(golfListPage listPage) {
		this.listPage = listPage;
	}

	/**
	 * Loads the next part of the course list when load-more is clicked.
	 */
	@Override
	public void onAction() {
		golfListPage.loadCourseList(listPage);
	}

}
