package unnamed;

import android.app.AlertDialog;

final class ShowConfirmDialogTask implements ExecutableStep {
    final AlertDialog.Builder builder;

    ShowConfirmDialogTask(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public void execute() {
        this.builder.show();
    }

}
