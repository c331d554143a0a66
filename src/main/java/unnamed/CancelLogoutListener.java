/*
 * Handles the cancel button on the logout sheet by dismissing the head layout's logout dialog and
 * leaving the login state unchanged.
 */
package unnamed;

import android.view.View;

class CancelLogoutListener
    implements android.view.View.OnClickListener
{

    CancelLogoutListener(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void onClick(View v)
    {
        layout.logoutDialog.dismiss();
    }

    final FlowerHeadLayout layout;
}
