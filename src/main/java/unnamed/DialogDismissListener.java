/*
 * Cleans up after the login dialog closes. It clears the pending callback name, hides the
 * keyboard, resets and detaches the login view, and sets the client window's soft input mode.
 * Then, unless a URL load is flagged, it calls the current page's popup-dismiss script function by
 * name.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

import com.ixnelix.input.KeyboardInstance;

class DialogDismissListener implements DialogInterface.OnDismissListener {
   final LoginWindowTask owner;
   final LoginFormView view;

   DialogDismissListener(LoginWindowTask owner, LoginFormView view) {
      this.owner = owner;
      this.view = view;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      LocalFunctions.callbackName = null;
      KeyboardInstance.hideKeyboard();
      if(this.view != null) {
         this.view.reset();
      }

      if(this.view != null && this.view.getParent() != null) {
         ((ViewGroup)this.view.getParent()).removeView(this.view);
      }

      if(ClientHolder.getInstance().getClient() != null) {
         ClientHolder.getInstance().getClient().getWindow().setSoftInputMode(3);
      }

      // The flag covers a single dismissal: when it is set, the dismiss script is skipped once and
      // the flag is reset.
      if(LocalFunctions.loadingUrl) {
         LocalFunctions.loadingUrl = false;
      } else {
         ScriptPage animator = null;
         if(PageNavigator.getInstance().getCurrentPage() != null) {
            animator = PageNavigator.getInstance().getCurrentPage().animator;
         }

         if(animator != null && animator.getOnPopupWindowDismiss() != null) {
            ActionDispatcher.dispatch(animator.getOnPopupWindowDismiss().getFunctionName() + "();", "");
         }
      }

   }
}
