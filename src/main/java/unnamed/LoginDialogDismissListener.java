/*
 * Restores the header and page after the login dialog closes. It clears loginShowing so
 * showLoginDialog can open again, shows the settings button again if the show listener hid it, and
 * resets the button label unless login has changed the tag. It then notifies the page controller,
 * hides the keyboard and detaches the controller from its parent so the next dialog can set it as
 * content again.
 */
package unnamed;

import android.view.View;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.ixnelix.input.KeyboardInstance;

class LoginDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    LoginDialogDismissListener(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void onDismiss(DialogInterface dialog)
    {
        layout.loginShowing = false;
        if(layout.settingsButton != null && layout.settingsButton.getVisibility() == 4)
            layout.settingsButton.setVisibility(View.VISIBLE);
        if(layout.loginButton.getTag() == layout.tagLoggedIn)
            layout.setLoginButtonText("\u767B\u5F55");
        if(ClientHolder.getInstance().getDkkjClient().getPageController() != null)
            ClientHolder.getInstance().getDkkjClient().getPageController().onDismissed();
        KeyboardInstance.hideKeyboard();
        if(ClientHolder.getInstance().getDkkjClient().getPageController() != null && ClientHolder.getInstance().getDkkjClient().getPageController().getParent() != null)
            ((ViewGroup)ClientHolder.getInstance().getDkkjClient().getPageController().getParent()).removeView(ClientHolder.getInstance().getDkkjClient().getPageController());
        ClientHolder.getInstance().getDkkjClient().getWindow().setSoftInputMode(3);
    }

    final FlowerHeadLayout layout;
}
