package unnamed;

import project.golf.activity.golfListPage;

public class ListPageLoadCallback implements ActionCallback {
	final golfListPage listPage;
	public ListPageLoadCallback(golfListPage listPage) {
		this.listPage = listPage;
	}

	/**
	 * Reloads the course list whenever loading reports finished.
	 */
	@Override
	public void onLoadFinished() {
		golfListPage.loadCourseList(listPage);
	}

}
