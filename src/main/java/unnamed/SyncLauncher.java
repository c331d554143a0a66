/*
 * Shows a loading dialog and starts a SyncTask on a new thread for a manual download. The task
 * reports through the WebPage given to setCallback.
 */
package unnamed;

import android.view.View;

public class SyncLauncher {
	public static transient Object lock = new Object();
	WebPage callback;

	public void startSync(String ifoUrl, String count, String req,
			String callbackFunction) {
		LoadingDialogManager.getInstance().showLoading((View.OnClickListener) null);
		Runnable task2 = new SyncTask(this);
		((SyncTask) task2).setParams(ifoUrl, count, req, callbackFunction);
		Thread t = new Thread(task2);
		t.start();
	}

	public void setCallback(WebPage page) {
		this.callback = page;
	}
}
