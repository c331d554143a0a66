package unnamed;

/**
 * Runs on the UI thread when a new month or currency starts loading: the card shows "加载中..."
 * until the reply is bound.
 */
class LoadingUiTask implements Runnable {
	final BillPageView owner;

	LoadingUiTask(BillPageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.bindCardData(null);
	}
}
