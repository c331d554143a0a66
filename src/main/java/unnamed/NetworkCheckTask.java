/*
 * Runnable that closes the activity's loading dialog and, when its progress flag is enabled, shows
 * a network error dialog.
 */
package unnamed;

import project.common.activity.DkkjBaseActivity;

public class NetworkCheckTask implements Runnable {

	final DkkjBaseActivity activity;

	public NetworkCheckTask(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoadingDialog(activity.loadingDialog);
		if (DkkjBaseActivity.isProgressEnabled(activity)) {
			activity.showErrorDialog(1, "当前网络不给力,请检查网络配置");
		}
	}
}
