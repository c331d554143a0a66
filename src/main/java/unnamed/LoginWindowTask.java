/*
 * Shows the login form in a dialog on the client. It needs exactly two arguments: a control name
 * that must exist on the current page, and a callback name stored in LocalFunctions.callbackName.
 * It reuses or creates the client's dialog, moves the login view into it, places the window at the
 * top offset by the bar height, and installs a dismiss listener for cleanup and a show listener
 * that queues UnlockLoginTask after a delay. The finally block runs on every exit, including the
 * early returns.
 */
package unnamed;

import android.view.Gravity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lanvelix.creditspace.Client;

final class LoginWindowTask implements ExecutableStep {
   final Object[] args;
   final Client client;

   LoginWindowTask(Object[] args, Client client) {
      this.args = args;
      this.client = client;
   }

   @Override
   public void run() {
      try {
         if(this.args == null || this.args.length != 2) {
            return;
         }

         // The callback name is set before the page checks: the null-page return leaves it set,
         // while a missing control clears it.
         String name = this.args[0].toString();
         LocalFunctions.callbackName = this.args[1].toString();
         if(PageNavigator.getInstance().getCurrentPage() == null) {
            return;
         }

         ScriptBridge frameElement = ScriptBridge.wrap(PageNavigator.getInstance().getCurrentPage());
         Component element = frameElement.findCollection(name);
         if(element == null) {
            LocalFunctions.callbackName = null;
            return;
         }

         // The dialog is created once and kept on the client, so later calls reuse it and replace
         // its content and listeners.
         if(this.client.currentDialog == null) {
            this.client.currentDialog = new Dialog(this.client, R.style.dialogWindowAnim);
         }

         this.client.currentDialog.setCanceledOnTouchOutside(true);
         LoginFormView loginView = this.client.getActionBarHandler();
         if(loginView != null && loginView.getParent() != null) {
            ((ViewGroup)loginView.getParent()).removeView(loginView);
         }

         this.client.currentDialog.setContentView(loginView);
         this.client.currentDialog.setOnDismissListener(new DialogDismissListener(this, loginView));
         WindowManager.LayoutParams lp = this.client.currentDialog.getWindow().getAttributes();
         this.client.currentDialog.getWindow().setGravity(Gravity.TOP);
         lp.x = 0;
         lp.y = ScreenConfig.bottomBarHeight;
         Rect rect = new Rect();
         ClientHolder.getInstance().getClient().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
         // Example: a visible frame 1920 tall with a bar height of 150 gives a dialog height of
         // 1770.
         lp.height = rect.height() - ScreenConfig.bottomBarHeight;
         this.client.currentDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
         this.client.currentDialog.getWindow().setAttributes(lp);
         this.client.currentDialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
         ExecutableStep clickListener = new UnlockLoginTask(this, loginView);
         this.client.currentDialog.setOnShowListener(new DelayedShowListener(this, clickListener));
         this.client.currentDialog.show();
         SessionStorage.remove("loginFlag");
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         this.client.finishing = false;
         PollingController.getInstance().wake();
      }

   }

}
