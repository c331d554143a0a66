package unnamed;

import android.view.View;

class SettingsButtonClickListener implements View.OnClickListener {
    final SettingsView settings;

    SettingsButtonClickListener(SettingsView settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {
        ClientHolder.getInstance().getClient().closeMenu();
        ClientHolder.getInstance().getClient().getHomeView().handleLoginAction();
    }
}
