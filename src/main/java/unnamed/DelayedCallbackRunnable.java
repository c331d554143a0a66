/*
 * Runnable that logs a marker line and then runs the held ExecutableStep, so a step can be posted
 * to a handler or run on a thread.
 */
package unnamed;

class DelayedCallbackRunnable implements Runnable {
	final LoginPopupManager manager;
	final ExecutableStep callback;
	
	DelayedCallbackRunnable(LoginPopupManager manager, ExecutableStep callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		AppLog.logInfo("login-info", "updateUI  -  callback");
		callback.execute();
	}
}
