/*
 * Dialog button listener that only dismisses its dialog, whichever button fired.
 */
package unnamed;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {
   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
