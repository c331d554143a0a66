/*
 * Same flow as the capture step, but takes the Client straight from ClientHolder.getClient().
 * Argument 0 becomes the function-name extra, the request code is 0, and exceptions are printed
 * and ignored.
 */
package unnamed;

import android.content.Intent;

import com.lanvelix.creditspace.Client;

import project.zxing.NewCaptureActivity;

final class StartScanTask implements ExecutableStep {
   final Object[] args;

   StartScanTask(Object[] args) {
      this.args = args;
   }

   @Override
   public void run() {
      try {
         Intent intent = new Intent();
         Client context = ClientHolder.getInstance().getClient();
         intent.setClass(context, NewCaptureActivity.class);
         intent.putExtra(NewCaptureActivity.functionNameKey, args[0].toString());
         context.overridePendingTransition(R.layout.zoominfromright, R.layout.zoomouttoleft);
         context.startActivityForResult(intent, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
