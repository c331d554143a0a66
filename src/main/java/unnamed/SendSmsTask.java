/*
 * Opens the messaging screen with a VIEW intent of the SMS MIME type, prefilled with argument 0 as
 * the recipient and argument 1 as the body; both arguments must be present.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

final class SendSmsTask implements ExecutableStep {
   final Object[] args;
   final Context context;

   SendSmsTask(Object[] args, Context context) {
      this.args = args;
      this.context = context;
   }

   @Override
   public void run() {
      Intent intent = new Intent("android.intent.action.VIEW");
      intent.putExtra("address", this.args[0].toString());
      intent.putExtra("sms_body", this.args[1].toString());
      intent.setType("vnd.android-dir/mms-sms");
      this.context.startActivity(intent);
   }
}
