/*
 * Sends a plain-text SEND intent carrying the text and subject through a chooser, so the user
 * picks the target app. The chooser title is fixed Chinese text asking for a share method.
 */
package unnamed;

import android.content.Intent;

import com.lanvelix.creditspace.Client;

final class ShareTextTask implements ExecutableStep {
   final String text;
   final String subject;
   final Client client;

   ShareTextTask(String text, String subject, Client client) {
      this.text = text;
      this.subject = subject;
      this.client = client;
   }

   @Override
   public void run() {
      Intent intent = new Intent("android.intent.action.SEND");
      intent.putExtra("android.intent.extra.TEXT", text);
      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.setType("text/plain");
      client.startActivity(Intent.createChooser(intent, "请选择分享方式"));
   }
}
