/*
 * Background loop for a MarqueeView: every interval seconds it refreshes the marquee's model from
 * its update URL, until stopped or until that URL is empty.
 */
package unnamed;

class RefreshTask implements Runnable {
	final MarqueeView marquee;

	public int interval = -1;
	NetworkRefresher refreshClient;
	/**
	 * volatile, so a stop from another thread is seen by the loop. A stop during the sleep still
	 * lets that round's refresh run.
	 */
	public transient volatile boolean stopped = false;
	int unitMs = 1000;

	public RefreshTask(MarqueeView listener, String delay) {
		marquee = listener;

		int i = -1;
		try {
			// An empty, non-numeric or non-positive delay leaves interval at -1, so run exits at
			// once. "5" gives a 5,000 ms sleep.
			if (!StringUtils.isEmpty(delay))
				i = Integer.parseInt(delay);
		} catch (Exception ex) {

		}
		if (i > 0)
			this.interval = i;
	}

	public void stop() {
		stopped = true;
		interval = -1;
	}

	@Override
	public void run() {
		try {
			while (!stopped && interval > 0
					&& !StringUtils.isEmpty(this.marquee.model.getUpdateUrl())) {
				try {
					if (refreshClient == null)
						refreshClient = new NetworkRefresher();
					Thread.sleep(interval * unitMs);
					refreshClient.refresh(marquee.model,
							marquee.model.getUpdateUrl(), "allrefresh");
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
