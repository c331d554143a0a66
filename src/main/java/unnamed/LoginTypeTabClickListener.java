package unnamed;

import android.view.View;

import com.lanvelix.MapTag.UITag.MAPFlower.FlowerUIView.DkkjButton;
import com.ixnelix.input.KeyboardInstance;

class LoginTypeTabClickListener implements View.OnClickListener {
    final LoginFormView loginView;

    LoginTypeTabClickListener(LoginFormView loginView) {
        this.loginView = loginView;
    }

    @Override
    public void onClick(View v) {
        DkkjButton button = (DkkjButton) v;
        if (loginView.cardTabButton != button) {
            if (loginView.cardTabButton.getTag().equals("leftTag")) {
                loginView.cardTabButton.setBackgroundResource(R.drawable.icon_tab);
            } else {
                loginView.cardTabButton.setBackgroundResource(R.drawable.icon_tab2);
            }
            loginView.cardTabButton = button;
            loginView.clearAllFocus();
            loginView.onHidden();
            if (KeyboardInstance.getState()) {
                KeyboardInstance.hideKeyboard();
            }
            if (loginView.cardTabButton != null) {
                if (loginView.cardTabButton.getTag().equals("leftTag")) {
                    loginView.cardTabButton.setBackgroundResource(R.drawable.icon_tabselected);
                    loginView.tabContainer.removeView(loginView.memberLoginPanel);
                    loginView.tabContainer.addView(loginView.idLoginPanel);
                } else {
                    loginView.cardTabButton.setBackgroundResource(R.drawable.icon_tab2selected);
                    loginView.tabContainer.removeView(loginView.idLoginPanel);
                    loginView.tabContainer.addView(loginView.memberLoginPanel);
                }
            }
            loginView.focusInput();
        }
    }
}
