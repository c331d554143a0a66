/*
 * A step that closes the manager's loading dialog only if one exists and is showing. Any exception
 * thrown while dismissing is printed and logged rather than passed on.
 */
package unnamed;

class DismissLoadingTask implements ExecutableStep {
    final LoadingDialogManager manager;

    DismissLoadingTask(LoadingDialogManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            if ((manager.loadingDialog != null) && (manager.loadingDialog.isShowing())) {
                this.manager.loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.logDebug("bug", "cannot close dialog...");
        }
    }
}
