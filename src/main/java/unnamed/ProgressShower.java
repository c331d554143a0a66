/*
 * Step queued by FriendshipScript.showProgress that opens the client's confirm dialog with a
 * sending message.
 */
package unnamed;

import com.lanvelix.creditspace.Client;

final class ProgressShower implements ExecutableStep {
	final Client client;

	ProgressShower(Client client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.showConfirmDialog("正在发送...", false, true,null);
	}
}
