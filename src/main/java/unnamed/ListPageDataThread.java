/*
 * Starts location updates for the list page's location client on a separate thread once start is
 * called.
 */
package unnamed;

import project.golf.activity.golfListPage;

public class ListPageDataThread extends Thread {
	final golfListPage listPage;
	public ListPageDataThread(golfListPage listPage) {
		this.listPage = listPage;
	}
	@Override
	public void run() {
		LocationUtils.startLocation(listPage.locationClient);
	}

}
