package unnamed;

import com.lanvelix.creditspace.DkkjClient;

public class LoginFormRefocusCallback implements ExecutableStep {
    final DkkjClient client;

    public LoginFormRefocusCallback(DkkjClient client) {
        this.client = client;
    }

    /**
     * While the login dialog is still showing, the login form gets focus and the keyboard again.
     * Otherwise nothing happens.
     */
    @Override
    public void run() {
        if (client.getTopBar().isLoginDialogShowing()) {
            client.getPageController().focusInput();
            client.getPageController().showKeyboard();
        }
    }
}
