/*
 * A step that applies the stored cancelable flag to the manager's loading dialog. It does nothing
 * when no loading dialog has been created yet.
 */
package unnamed;

class SetCancelableTask implements ExecutableStep{
    final LoadingDialogManager manager;
    final boolean cancelable;

    SetCancelableTask(LoadingDialogManager manager, boolean cancelable){
        this.manager = manager;
        this.cancelable = cancelable;
    }

    @Override
    public void run() {
        if (manager.loadingDialog != null) {
            manager.loadingDialog.setCancelable(this.cancelable);
        }
    }
}
