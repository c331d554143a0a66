package unnamed;

import android.content.DialogInterface;

final class SmsConfirmClickListener implements android.content.DialogInterface.OnClickListener {
   final String text;
   final String subject;

   SmsConfirmClickListener(String text, String subject) {
      this.text = text;
      this.subject = subject;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // text is passed to sendSms first and subject second; the dialog closes afterwards.
      String sms = this.text;
      String smses = this.subject;
      ConfirmedSmsSender ss = new ConfirmedSmsSender();
      ss.sendSms(sms, smses,ClientHolder.getInstance().getListener().getContext());
      dialog.dismiss();
   }
}
