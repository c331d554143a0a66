package unnamed;

import com.lanvelix.creditspace.Client;

class HideGrayPopupTask implements ExecutableStep {
   final ScriptBridge owner;
   final Client client;

   HideGrayPopupTask(ScriptBridge owner, Client client) {
      this.owner = owner;
      this.client = client;
   }

   @Override
   public void run() {
      // Does nothing if the client has no pageController when the task runs.
      if(this.client.pageController != null) {
         this.client.pageController.hidePopup();
      }

   }
}
