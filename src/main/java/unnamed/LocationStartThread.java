package unnamed;

import project.PreferencialAround.activity.DKStoreLocatePage;

public class LocationStartThread extends Thread {

	final DKStoreLocatePage page;
	
	public LocationStartThread(DKStoreLocatePage page){
		super();
		this.page = page;
	}

	@Override
	public void run() {
		// Location is started on this thread instead of the caller's.
		LocationUtils.startLocation(page.locationClient);
	}
}
