/*
 * Handles the exit alert's button by cancelling the alert dialog that the owning task stored on
 * the shared manager.
 */
package unnamed;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final ShowExitAlertTask parent;

    ExitClickListener(ShowExitAlertTask task) {
        this.parent = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.manager.alertDialog.cancel();
    }

}
