package unnamed;

import android.app.AlertDialog;

final class ShowAlertTask implements Task2 {
   final AlertDialog.Builder builder;

   ShowAlertTask(AlertDialog.Builder builder) {
      this.builder = builder;
   }

   @Override
   public void run() {
      // Defers builder.show() until the client runs the task.
      this.builder.show();
   }
}
