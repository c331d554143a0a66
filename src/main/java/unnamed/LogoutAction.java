package unnamed;

import com.lanvelix.creditspace.Client;

/**
 * Task whose execution only dismisses the client's delete dialog.
 */
class LogoutAction implements Task2 {
    final BillListPage owner;
    final Client client;

    LogoutAction(BillListPage owner, Client client) {
        this.owner = owner;
        this.client = client;
    }

    @Override
    public void execute() {
        client.dismissDeleteDialog();
    }
}
