/*
 * Carries out a server command on the UI thread once DataRequestThread has posted it to
 * activity.handler. Every run first dismisses the loading dialog and sends message 3. The command,
 * compared ignoring case, then selects one action: a popupManager popup for login, an error dialog
 * for forceLogout, a progressHelper reset and show for server, or dismissDialog for bindCard.
 * Unknown commands stop after the first two steps.
 */
package unnamed;

class SyncServerCommandRunnable implements Runnable {

	final DataRequestThread requestThread;
	final String command;

	SyncServerCommandRunnable(final DataRequestThread requestThread,
			final String command) {

		this.requestThread = requestThread;
		this.command = command;
	}

	@Override
	public void run() {

		requestThread.activity.dismissLoadingDialog(
				requestThread.activity.loadingDialog);
		requestThread.activity.handler.sendEmptyMessage(3);

		if ("login".equalsIgnoreCase(command)) {
			requestThread.activity.popupManager.showPopup();
		} else if ("forceLogout"
				.equalsIgnoreCase(command)) {
			// 弹出错误框消息
			requestThread.activity.showErrorDialog(
					2, null);
		} else if ("server"
				.equalsIgnoreCase(command)) {
			requestThread.activity.progressHelper.reset();
			requestThread.activity.progressHelper
					.show(requestThread.activity.requestCallback);
		} else if ("bindCard"
				.equalsIgnoreCase(command)) {
			requestThread.activity.dismissDialog.show();
		}
	}
}
