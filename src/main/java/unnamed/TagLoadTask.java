package unnamed;

/**
 * Loads BillPageView's month tags: a bill request with an empty month, which loadBills records as
 * STATE_INIT and which bypasses the month cache.
 */
class TagLoadTask implements Runnable {
	final BillPageView owner;

	TagLoadTask(BillPageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.loadBills(owner.needsRefresh ? owner.currentPage : owner.subPageIndex, "",
				owner.selectedTag, false, owner.needsRefresh ? "1" : "2");
	}
}
