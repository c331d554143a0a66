/*
 * Runnable wrapper that logs a marker line and then executes the held ExecutableStep on whatever
 * thread runs it.
 */
package unnamed;

class PostCallbackRunnable implements Runnable {
	final LoginPopupManager manager;
	final ExecutableStep callback;
	
	PostCallbackRunnable(LoginPopupManager manager, ExecutableStep callback) {
		this.manager = manager;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		AppLog.logInfo("login-info", "updateUI  -  callback");
		callback.execute();
	}
}
