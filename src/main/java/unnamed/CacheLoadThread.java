package unnamed;

import project.PreferencialAround.activity.DKStoreLocatePage;

public class CacheLoadThread extends Thread {

	final DKStoreLocatePage page;
	
	public CacheLoadThread(DKStoreLocatePage page){
		super();
		this.page = page;
	}

	@Override
	public void run() {
		// Location is started on this thread instead of the caller's.
		LocationUtils.startLocation(page.locationClient);
	}
}
