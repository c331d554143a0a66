/*
 * Step run through Client.execute that calls the client's dismissDeleteDialog;
 * FriendshipScript.dismissProgress queues it.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class ProgressDismisser implements ExecutableStep {
	final Client client;

	ProgressDismisser(Client client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.dismissDeleteDialog();
	}
}
