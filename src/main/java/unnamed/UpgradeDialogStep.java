package unnamed;

import com.lanvelix.creditspace.DkkjClient;

public class UpgradeDialogStep implements ExecutableStep {
    final DkkjClient client;

    public UpgradeDialogStep(DkkjClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        // Same guard as UpgradePromptTask: no dialog while in the background or while an exit
        // dialog is open.
        if (this.client.isForeground && this.client.exitDialog == null) {
            String type = "align:left";
            String text = type + this.client.updateText;
            UiHelper.getInstance().showUpgradeDialog(this.client, text, this.client.updateUrl);
        }
    }
}
