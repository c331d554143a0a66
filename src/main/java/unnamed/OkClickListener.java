/*
 * Handles the message alert's confirm button by cancelling the alert dialog that ShowMessageTask
 * stored on the shared manager.
 */
package unnamed;

import android.content.DialogInterface;

class OkClickListener implements DialogInterface.OnClickListener {
    final ShowMessageTask parent;

    OkClickListener(ShowMessageTask task) {
        this.parent = task;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parent.manager.alertDialog.cancel();
    }
}
