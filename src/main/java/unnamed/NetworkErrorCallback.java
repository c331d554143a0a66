package unnamed;

import android.widget.Toast;

import com.lanvelix.creditspace.Client;

class NetworkErrorCallback implements ExecutableStep {
	final PageRequestTask task;
	final Client client;
	NetworkErrorCallback(PageRequestTask task,Client client) {
		this.task=task;
		this.client=client;
	}
	@Override
	public void execute() {
		Toast.makeText(client, "网络连接失败", 0).show();
	}
}
