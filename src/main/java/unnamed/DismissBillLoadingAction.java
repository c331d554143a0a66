package unnamed;

import com.lanvelix.creditspace.Client;

/**
 * Task whose execution only dismisses the client's delete dialog.
 */
class DismissBillLoadingAction implements ExecutableStep {
    final BillPageView owner;
    final Client client;

    DismissBillLoadingAction(BillPageView owner, Client client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public void execute() {
        client.dismissDeleteDialog();
    }
}
