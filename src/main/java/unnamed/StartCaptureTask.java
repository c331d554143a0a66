/*
 * Starts the capture activity for a result with request code 0, passing argument 0 as the
 * function-name extra, and sets the transition animations. The context comes from the global
 * listener and is cast to Client. Any failure, including a missing argument, is printed and
 * swallowed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.lanvelix.creditspace.Client;

import project.zxing.NewCaptureActivity;

final class StartCaptureTask implements ExecutableStep {
   final Object[] args;

   StartCaptureTask(Object[] args) {
      this.args = args;
   }

   @Override
   public void run() {
      try {
         Intent intent = new Intent();
         Context context = ClientHolder.getInstance().getListener().getContext();
         intent.setClass(context, NewCaptureActivity.class);
         intent.putExtra(NewCaptureActivity.functionNameKey, args[0].toString());
         Client client = (Client)context;
         client.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
         client.startActivityForResult(intent, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
