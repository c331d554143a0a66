/*
 * Delayed runnable that dismisses the timed dialog and then recycles the owning task's image view,
 * in that order.
 */
package unnamed;

import android.app.Dialog;

class DismissDialogTask implements Runnable {
    final Dialog dialog;
    final ShowTimedDialogTask owner;

    DismissDialogTask(ShowTimedDialogTask showTimedDialogTask, Dialog dialog) {
        this.owner = showTimedDialogTask;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        this.dialog.dismiss();
        this.owner.callback.recycle();
    }

}
