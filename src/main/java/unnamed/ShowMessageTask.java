/*
 * A step that shows an alert with the caller's title and message over the client activity and
 * stores it on the shared manager. An alert still showing is dismissed before the new one replaces
 * the reference. The new alert's single button cancels it through OkClickListener, which finds it
 * through the same manager field.
 */
package unnamed;

import android.app.AlertDialog;

import com.lanvelix.creditspace.Client;

class ShowMessageTask implements ExecutableStep {
    final LoadingDialogManager manager;
    final Client activity;
    final String title;
    final String message;

    ShowMessageTask(LoadingDialogManager manager, Client activity, String title, String message) {
        this.manager = manager;
        this.activity = activity;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        if ((manager.alertDialog != null) && (manager.alertDialog.isShowing())) {
            manager.alertDialog.dismiss();
        }
        manager.alertDialog = new AlertDialog.Builder(this.activity).create();
        manager.alertDialog.setTitle(this.title);
        manager.alertDialog.setMessage(this.message);
        manager.alertDialog.setButton("确定", new OkClickListener(ShowMessageTask.this));
        manager.alertDialog.show();
    }
}
