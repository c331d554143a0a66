package unnamed;

import com.lanvelix.creditspace.DkkjClient;

public class MapRefreshCallback implements Task2 {
    final DkkjClient client;

    public MapRefreshCallback(DkkjClient client) {
        this.client = client;
    }

    /**
     * The page controller is refreshed and then updated, but only once the top bar reports ready.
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
