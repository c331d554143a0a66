/*
 * After the logout sheet closes, clears logoutShowing so the sheet can be shown again, and
 * detaches the cached logoutView from its parent because showLogoutDialog reuses that view as
 * content.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.ViewGroup;

class LogoutDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    LogoutDialogDismissListener(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void onDismiss(DialogInterface dialog)
    {
        layout.logoutShowing = false;
        android.view.ViewParent parent;
        if(layout.logoutView.getParent() != null)
        {
            parent = layout.logoutView.getParent();
            ((ViewGroup)parent).removeView(layout.logoutView);
        }
    }

    final FlowerHeadLayout layout;
}
