package unnamed;

import com.lanvelix.creditspace.Client;

/**
 * Task that opens the client's confirm dialog for key, passing refresh and the page's confirm
 * listener.
 */
class ShowBillLoadingAction implements ExecutableStep {
    final BillPageView owner;
    final Client client;
    final String key;
    final boolean refresh;

    ShowBillLoadingAction(BillPageView owner, Client client, String key, boolean refresh) {
        this.owner = owner;
        this.client = client;
        this.key = key;
        this.refresh = refresh;
    }

    @Override
    public void execute() {
        client.showConfirmDialog(key, false, refresh, owner.confirmListener);
    }
}
