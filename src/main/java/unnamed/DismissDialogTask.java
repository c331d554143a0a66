package unnamed;

import android.app.Dialog;

/**
 * Closes the timed dialog and recycles the owner's image.
 */
class DismissDialogTask implements Runnable {
    final Dialog dialog;
    final ShowTimedDialogTask owner;

    DismissDialogTask(ShowTimedDialogTask showTimedDialogTask, Dialog dialog2) {
        this.owner = showTimedDialogTask;
        this.dialog = dialog2;
    }

    @Override
    public void run() {
        // The dialog is dismissed before the image is recycled.
        this.dialog.dismiss();
        this.owner.callback.recycle();
    }

}
