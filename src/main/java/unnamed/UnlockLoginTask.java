/*
 * Queued after the login dialog appears. It restores the view's saved input and focuses it only
 * while the dialog is still showing and a current page exists; the log line is written in every
 * case.
 */
package unnamed;

class UnlockLoginTask implements ExecutableStep {
   final LoginWindowTask owner;
   final LoginFormView view;

   UnlockLoginTask(LoginWindowTask owner, LoginFormView view) {
      this.owner = owner;
      this.view = view;
   }

   @Override
   public void run() {
      if(this.owner.client != null && this.owner.client.currentDialog != null && this.owner.client.currentDialog.isShowing() && PageNavigator.getInstance().getCurrentPage() != null) {
         this.view.restoreSavedInput();
         this.view.focusInput();
      }

      AppLog.logDebug("test", "showLoginWindow现在再解锁");
   }
}
