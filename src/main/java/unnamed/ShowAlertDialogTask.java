package unnamed;

import com.lanvelix.creditspace.Client;

/**
 * Builds a ConfirmDialog, stores it as the client's alert dialog and shows it. Index 0 also wakes
 * polling.
 */
final class ShowAlertDialogTask implements ExecutableStep {
    final Client client;
    final boolean fromPage;
    final int index;
    final String message;
    final String[] messages;
    final String[] options;
    final Component page;
    final DialogResult result;
    final String title;
    final boolean useList;

    ShowAlertDialogTask(boolean fromPage2, Client client2, DialogResult result2, String title2, Component page2, int index2, String[] options2, boolean useList2, String message2, String[] messages2) {
        this.fromPage = fromPage2;
        this.client = client2;
        this.result = result2;
        this.title = title2;
        this.page = page2;
        this.index = index2;
        this.options = options2;
        this.useList = useList2;
        this.message = message2;
        this.messages = messages2;
    }

    @Override
    public void execute() {
        // The page path uses the client as context and the page's first child as content, so the
        // page must have a child.
        if(this.fromPage) {
            this.client.alertDialog = new ConfirmDialog(this.client, this.result, this.title, this.page.getChild(0), this.index, this.options);
        } else {
            try {
                // Other callers block this thread for 100 ms first. An interrupt only shortens the
                // wait.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // useList selects the messages array. Otherwise the single message is shown.
            if(!this.useList) {
                this.client.alertDialog = new ConfirmDialog(ClientHolder.getInstance().getListener().getContext(), this.result, this.title, this.message, this.index, this.options);
            } else {
                this.client.alertDialog = new ConfirmDialog(ClientHolder.getInstance().getListener().getContext(), this.result, this.title, this.messages, this.index, this.options);
            }
        }
        // The client's earlier dialog reference is replaced here, not dismissed.
        this.client.alertDialog.show();
        // Polling is woken only after the dialog is showing.
        if(this.index == 0) {
            PollingController.getInstance().wake();
        }
    }

}
