/*
 * Confirms logout from the logout sheet: it closes the dialog first, then has the head layout send
 * the logout request.
 */
package unnamed;

import android.view.View;

class ConfirmLogoutListener
    implements android.view.View.OnClickListener
{

    ConfirmLogoutListener(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void onClick(View v)
    {
        layout.logoutDialog.dismiss();
        layout.requestLogout();
    }

    final FlowerHeadLayout layout;
}
