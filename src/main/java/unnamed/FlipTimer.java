package unnamed;

/**
 * Thread body that shows an ImageFlowView's next item every three seconds until stop() is
 * called. The flip itself is posted to the UI thread.
 */
class FlipTimer implements Runnable {
	final ImageFlowView owner;
	volatile boolean stopped = false;

	FlipTimer(ImageFlowView owner) {
		this.owner = owner;
	}

	public void stop() {
		stopped = true;
	}

	@Override
	public void run() {
		while (!stopped) {
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				return;
			}
			if (!stopped && owner.flipper.getChildCount() > 1) {
				owner.post(new Runnable() {
					@Override
					public void run() {
						owner.flipper.showNext();
					}
				});
			}
		}
	}
}
