/*
 * Dialog button listener that sends the stored URL through LocalFunctions.doGet when the method is
 * GET in any letter case, or through doPost for any other method, and then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {
   final String method;
   final String url;

   ConfirmClickListener(String method, String url) {
      this.method = method;
      this.url = url;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      if(this.method.equalsIgnoreCase("GET")) {
         LocalFunctions.doGet(new Object[]{this.url});
      } else {
         LocalFunctions.doPost(new Object[]{this.url});
      }

      dialog.dismiss();
   }
}
