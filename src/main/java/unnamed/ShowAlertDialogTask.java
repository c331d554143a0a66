/*
 * Builds a ConfirmDialog in one of three forms, stores it as the client's alertDialog and shows
 * it. When index is 0 it also wakes the polling controller.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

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

    ShowAlertDialogTask(boolean fromPage, Client client, DialogResult result, String title, Component page, int index, String[] options, boolean useList, String message, String[] messages) {
        this.fromPage = fromPage;
        this.client = client;
        this.result = result;
        this.title = title;
        this.page = page;
        this.index = index;
        this.options = options;
        this.useList = useList;
        this.message = message;
        this.messages = messages;
    }

    @Override
    public void execute() {
        // The page form builds on the client with the page's first child as its content, so page
        // must be non-null here.
        if(this.fromPage) {
            this.client.alertDialog = new ConfirmDialog(this.client, this.result, this.title, this.page.getChild(0), this.index, this.options);
        } else {
            try {
                // Only the two non-page forms pause, blocking whichever thread runs this step for
                // 100 ms.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // useList selects the messages array; otherwise the single message is used and
            // messages is not read.
            if(!this.useList) {
                this.client.alertDialog = new ConfirmDialog(ClientHolder.getInstance().getListener().getContext(), this.result, this.title, this.message, this.index, this.options);
            } else {
                this.client.alertDialog = new ConfirmDialog(ClientHolder.getInstance().getListener().getContext(), this.result, this.title, this.messages, this.index, this.options);
            }
        }
        // The new dialog is shown in all three cases, after it has replaced any earlier
        // alertDialog.
        this.client.alertDialog.show();
        // Only index 0 wakes the polling controller; other indexes leave it untouched.
        if(this.index == 0) {
            PollingController.getInstance().wake();
        }
    }

}
