/*
 * Step that builds an AppUpdater from the client, title and message, and starts its update with
 * the same client.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class ShowConfirmTask implements ExecutableStep {
   final Client client;
   final String title;
   final String message;

   ShowConfirmTask(Client client, String title, String message) {
      this.client = client;
      this.title = title;
      this.message = message;
   }

   @Override
   public void run() {
      (new AppUpdater(client, title, message)).startUpdate(client);
   }
}
