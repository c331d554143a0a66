/*
 * Runs on the UI thread after RequestDataThread posts it to uiHandler, acting on the command taken
 * from the reply's mapToken. It always dismisses the loading dialog and sends message 3 first. It
 * then matches the command ignoring case: login, forceLogout, server and bindCard each open their
 * own popup or dialog, and any other value does nothing further.
 */
package unnamed;

class ServerCommandRunnable implements Runnable {

	final RequestDataThread requestThread;
	final String command;

	ServerCommandRunnable(final RequestDataThread requestThread,
			final String command) {
		this.requestThread = requestThread;
		this.command = command;
	}

	@Override
	public void run() {
		requestThread.activity.dismissLoadingDialog(
				requestThread.activity.loadingDialog);
		requestThread.activity.uiHandler.sendEmptyMessage(3);

		if ("login".equalsIgnoreCase(command)) {
			requestThread.activity.dataHandler.showPopup();
		} else if ("forceLogout"
				.equalsIgnoreCase(command)) {
			requestThread.activity.showErrorDialog(
					2, null);
		} else if ("server"
				.equalsIgnoreCase(command)) {
			requestThread.activity.dialogHelper.reset();
			requestThread.activity.dialogHelper
					.show(requestThread.activity.dataListener);
		} else if ("bindCard"
				.equalsIgnoreCase(command)) {
			requestThread.activity.popupView.show();
		}
	}
}
