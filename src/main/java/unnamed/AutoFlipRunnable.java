package unnamed;

/**
 * Thread body of ImageFlowView.startAutoFlip: replaces the view's flip timer with a new one,
 * which stopAutoFlip can stop, and runs it on this thread.
 */
class AutoFlipRunnable implements Runnable {
	final ImageFlowView owner;

	AutoFlipRunnable(ImageFlowView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		FlipTimer timer = new FlipTimer(owner);
		if (owner.scrollTask != null) {
			owner.scrollTask.stop();
		}
		owner.scrollTask = timer;
		timer.run();
	}
}
