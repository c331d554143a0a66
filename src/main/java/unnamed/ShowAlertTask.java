/*
 * Step that creates and shows the dialog from the prepared AlertDialog builder when run.
 */
package unnamed;

import android.app.AlertDialog;

final class ShowAlertTask implements ExecutableStep {
   final AlertDialog.Builder builder;

   ShowAlertTask(AlertDialog.Builder builder) {
      this.builder = builder;
   }

   @Override
   public void run() {
      this.builder.show();
   }
}
