/*
 * A step that replaces the manager's alert with a fixed error alert bound to the client activity.
 * Any alert still showing is dismissed first, so only one is visible. The new alert's single
 * button cancels it through ExitClickListener, which finds it through the same manager field.
 */
package unnamed;

import android.app.AlertDialog;

import com.lanvelix.creditspace.Client;

class ShowExitAlertTask implements ExecutableStep {
    final LoadingDialogManager manager;
    final Client activity;

    ShowExitAlertTask(LoadingDialogManager manager, Client activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if ((manager.alertDialog != null) && (manager.alertDialog.isShowing())) {
            manager.alertDialog.dismiss();
        }
        manager.alertDialog = new AlertDialog.Builder(this.activity).create();
        manager.alertDialog.setTitle("提示");
        manager.alertDialog.setMessage("数据加载异常");
        manager.alertDialog.setButton("退出", new ExitClickListener(ShowExitAlertTask.this));
        manager.alertDialog.show();
    }
}
