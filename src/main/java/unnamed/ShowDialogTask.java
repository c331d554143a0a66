/*
 * Step that shows the given AlertDialog builder when run, with Builder.show() creating the dialog.
 */
package unnamed;

import android.app.AlertDialog;

final class ShowDialogTask implements ExecutableStep {
   final AlertDialog.Builder builder;

   ShowDialogTask(AlertDialog.Builder builder) {
      this.builder = builder;
   }

   @Override
   public void run() {
      this.builder.show();
   }
}
