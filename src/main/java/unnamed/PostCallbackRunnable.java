package unnamed;

/**
 * Runs the task on the handler's thread; manager is not used.
 */
class PostCallbackRunnable implements Runnable {
	final PopupManager2 manager;
	final Task2 callback;
	
	PostCallbackRunnable(PopupManager2 manager, Task2 callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		AppLog.logInfo("login-info", "updateUI  -  callback");
		callback.execute();
	}
}
