/*
 * Shows the message's string form as a short toast on the current client; failures, such as a null
 * message, are printed rather than thrown.
 */
package unnamed;

import android.widget.Toast;

final class ToastTask implements ExecutableStep {
   final Object message;

   ToastTask(Object message) {
      this.message = message;
   }

   @Override
   public void run() {
      try {
         Toast.makeText(ClientHolder.getInstance().getClient(), this.message.toString(), Toast.LENGTH_SHORT).show();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
