package unnamed;

import android.app.AlertDialog;

final class ShowConfirmDialogTask implements ExecutableStep {
    final AlertDialog.Builder builder;

    ShowConfirmDialogTask(AlertDialog.Builder builder2) {
        this.builder = builder2;
    }

    @Override
    public void execute() {
        this.builder.show();
    }

}
