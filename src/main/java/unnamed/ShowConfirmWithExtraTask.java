/*
 * Like the plain confirm step, but also passes an extra string to the AppUpdater constructor
 * before startUpdate is called with the client.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class ShowConfirmWithExtraTask implements ExecutableStep {
   final Client client;
   final String title;
   final String message;
   final String extra;

   ShowConfirmWithExtraTask(Client client, String title, String message, String extra) {
      this.client = client;
      this.title = title;
      this.message = message;
      this.extra = extra;
   }

   @Override
   public void run() {
      (new AppUpdater(client, title, message, extra)).startUpdate(client);
   }
}
