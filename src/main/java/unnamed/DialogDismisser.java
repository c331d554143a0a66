/*
 * Runnable that dismisses its dialog when run; ToastDialogUtil posts one two seconds after showing
 * a timed dialog.
 */
package unnamed;

import android.app.Dialog;

class DialogDismisser implements Runnable {
    final ToastDialogUtil host;
    final Dialog dialog;

    DialogDismisser(ToastDialogUtil host, Dialog dialog) {
      this.host = host;
      this.dialog = dialog;
    }

    @Override
    public void run() {
      dialog.dismiss();
    }
  }
