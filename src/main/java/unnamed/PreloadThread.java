/*
 * Thread that starts location updates with the page's location client away from the calling
 * thread.
 */
package unnamed;

import project.PreferencialAround.activity.DKPreferencialPage;

public class PreloadThread extends Thread {
	final DKPreferencialPage page;
	
	public PreloadThread(DKPreferencialPage page) {
		this.page = page;
	}
	
	@Override
	public void run() {
		LocationUtils.startLocation(this.page.locationClient);
	}
}
