package unnamed;

/**
 * Posted by BillPageView.initialize 300 ms after the views are built: scrolls the month tabs to
 * the newest end, which needs the measured width, and starts the first load.
 */
class InitTask implements Runnable {
	final BillPageView owner;

	InitTask(BillPageView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.tagScrollView.smoothScrollTo(owner.scrollContent.getMeasuredWidth() - 1, 0);
		owner.ensureTagsLoaded();
	}
}
