/*
 * When the data is non-empty, resolves it against the current server URL, stores the result as the
 * new server URL and asks the client to send a request; empty data does nothing.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class SaveDataTask implements ExecutableStep {
   final String data;

   SaveDataTask(String data) {
      this.data = data;
   }

   @Override
   public void run() {
      if(!StringUtils.isEmpty(this.data)) {
         AppConfig.setServerUrl(PathResolver.getInstance().resolveRelative(AppConfig.getServerUrl(), this.data));
         ((Client)ClientHolder.getInstance().getListener().getContext()).sendRequest(true);
      }

   }
}
