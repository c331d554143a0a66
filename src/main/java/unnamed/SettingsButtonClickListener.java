/*
 * Handles the settings panel's login/logout button by closing the side menu and forwarding the
 * press to the top bar's login button.
 */
package unnamed;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {
    final SettingsView settings;

    SettingsButtonClickListener(SettingsView settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        ClientHolder.getInstance().getDkkjClient().closeMenu();
        ClientHolder.getInstance().getDkkjClient().getTopBar().clickLoginButton();
    }
}
