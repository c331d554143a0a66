package unnamed;

/**
 * Loads the selected month's bills on BillPageView's load executor. needsRefresh is the RMB
 * view: it picks the page counter and the currency type ("1" RMB, "2" foreign).
 */
class BillLoadTask implements Runnable {
	final BillPageView owner;
	final boolean updateInfo;

	BillLoadTask(BillPageView owner, boolean updateInfo) {
		this.owner = owner;
		this.updateInfo = updateInfo;
	}

	@Override
	public void run() {
		owner.loadBills(owner.needsRefresh ? owner.currentPage : owner.subPageIndex,
				owner.monthKeys[owner.selectedTag], owner.selectedTag, updateInfo,
				owner.needsRefresh ? "1" : "2");
	}
}
