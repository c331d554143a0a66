/*
 * Background automatic download: reads the count URL, info URL and page size from LocalStorage,
 * waits five seconds, then calls startSync with isAuto true and no count, so the bill count is
 * queried first.
 */
package unnamed;

class AutoDownloadThread extends Thread {
	final BillSyncManager owner;

	AutoDownloadThread(BillSyncManager manager) {
		this.owner = manager;
	}

	@Override
	public void run() {
		String countUrl = (String) LocalStorage.getValue((Object) "AutoDownLoadZdCountUrl");
		String infoUrl = (String) LocalStorage.getValue((Object) "AutoDownLoadZdInfoUrl");
		String size = (String) LocalStorage.getValue((Object) "AutoDownLoadReqPerPage");
		try {
			Thread.sleep(5000);
			this.owner.startSync(countUrl, infoUrl, null, size, true);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
