/*
 * Thread that hands a ClientCallback to the client's execute method, so the confirm dialog is
 * raised through the client rather than directly here.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class ClientThread extends Thread {
    final DialogResult status;
    final String tag;
    final Client client;

    ClientThread(DialogResult status, String tag, Client client) {
        this.status = status;
        this.tag = tag;
        this.client = client;
    }

    @Override
    public void run() {
        // The callback keeps this thread as its owner and reads status and tag from it when
        // executed.
        ClientCallback callback = new ClientCallback(this);
        this.client.execute(callback);
    }
}
