package unnamed;

import android.app.AlertDialog;

final class ShowDialogTask2 implements Task2 {
    final AlertDialog.Builder builder;

    ShowDialogTask2(AlertDialog.Builder builder2) {
        this.builder = builder2;
    }

    @Override
    public void execute() {
        this.builder.show();
    }

}
