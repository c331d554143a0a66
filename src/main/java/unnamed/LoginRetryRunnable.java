/*
 * Posted to the UI handler after a successful login, so that the client screen is opened from the
 * UI thread.
 */
package unnamed;

class LoginRetryRunnable implements Runnable {

	final LoginResultCallback resultCallback;

	LoginRetryRunnable(final LoginResultCallback resultCallback) {

		this.resultCallback = resultCallback;
	}

	@Override
	public void run() {
		ActivityNavigator.openDkkjClient(resultCallback.activity);
	}
}
