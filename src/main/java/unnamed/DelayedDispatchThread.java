/*
 * Thread that waits delay milliseconds and then runs one dispatchAction. When that returns, it
 * calls PollingController.wake, whether or not the action threw.
 */
package unnamed;

final class DelayedDispatchThread extends Thread {
	final int	  delay;
	final WebPage form;
	final String  action;
	final String  arg;
	final byte	  mode;

	DelayedDispatchThread(int delay, WebPage form, String action, String url, byte method) {
		this.delay = delay;
		this.form = form;
		this.action = action;
		this.arg = url;
		this.mode = method;
	}

	public void run() {
		try {
			// A delay of zero or less skips the sleep.
			if (delay > 0) {
				Thread.sleep(delay);
			}
			ActionDispatcher.dispatchAction(form,action,arg,mode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		PollingController.getInstance().wake();
	}
}
