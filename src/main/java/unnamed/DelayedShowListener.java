/*
 * Once its dialog is visible, posts the given step to the owning task's client with a delay of
 * 800, so the step is deferred and does not run inside the show callback.
 */
package unnamed;

import android.content.DialogInterface;

class DelayedShowListener implements DialogInterface.OnShowListener {
   final LoginWindowTask owner;
   final ExecutableStep callback;

   DelayedShowListener(LoginWindowTask owner, ExecutableStep callback) {
      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public void onShow(DialogInterface dialog) {
      this.owner.client.postMessageDelayed(this.callback, 800L);
   }
}
