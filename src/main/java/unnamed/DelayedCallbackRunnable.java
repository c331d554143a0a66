package unnamed;

/**
 * Same as PostCallbackRunnable, used for postDelayed.
 */
class DelayedCallbackRunnable implements Runnable {
	final PopupManager2 manager;
	final Task2 callback;
	
	DelayedCallbackRunnable(PopupManager2 manager, Task2 callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		AppLog.logInfo("login-info", "updateUI  -  callback");
		callback.execute();
	}
}
