package unnamed;

import com.lanvelix.creditspace.DkkjClient;

/**
 * Callback showing the upgrade dialog when the client is in the foreground.
 */
public class UpgradePromptTask implements ExecutableStep {
    final DkkjClient client;

    public UpgradePromptTask(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Shows the dialog only while in front with no exit dialog open. Otherwise the call is
        // dropped, not retried.
        if (client.isForeground) {
            if (client.exitDialog == null) {
                // A null updateText is appended as the text "null".
                String appendText = "align:left" + client.updateText;
                UiHelper.getInstance().showUpgradeDialog(client, appendText, client.updateUrl);
            }
        }
    }
}
