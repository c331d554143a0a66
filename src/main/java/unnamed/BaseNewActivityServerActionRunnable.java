package unnamed;

/**
 * Posted to uiHandler, so it runs on the UI thread. "logout" is filtered out before it gets here.
 */
class BaseNewActivityServerActionRunnable
implements Runnable {
    final SyncDataThread syncThread;
    final String action;
    BaseNewActivityServerActionRunnable(SyncDataThread syncThread, String action) {
        this.syncThread = syncThread;
        this.action = action;
    }
    /**
     * Dismisses the loading dialog and sends message 3 for every action, even unrecognised ones.
     * Matching ignores case.
     */
    public void run() {
        syncThread.activity.dismissLoadingDialog(syncThread.activity.loadingDialog);
        syncThread.activity.uiHandler.sendEmptyMessage(3);
        if ("login".equalsIgnoreCase(action)) {
            syncThread.activity.dataHandler.showPopup();
        } else if ("forceLogout".equalsIgnoreCase(action)) {
            syncThread.activity.showErrorDialog(2, null);
        } else if ("server".equalsIgnoreCase(action)) {
            syncThread.activity.dialogHelper.reset();
            syncThread.activity.dialogHelper.show(syncThread.activity.dataListener);
        } else if ("bindCard".equalsIgnoreCase(action)) {
            syncThread.activity.popupView.show();
        }
    }
}
