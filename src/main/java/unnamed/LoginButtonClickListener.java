/*
 * Routes the header's login button by its tag: the tag that onLoggedIn sets, tagLoggedOut, opens
 * the logout sheet, and any other tag opens the login dialog.
 */
package unnamed;

import android.view.View;

class LoginButtonClickListener
    implements android.view.View.OnClickListener
{

    LoginButtonClickListener(FlowerHeadLayout headLayout)
    {
        layout = headLayout;
    }

    public void onClick(View v)
    {
        if(layout.loginButton.getTag() == layout.tagLoggedOut)
            layout.showLogoutDialog();
        else
            layout.showLoginDialog();
    }

    final FlowerHeadLayout layout;
}
