/*
 * Closes the loading dialog, then calls showErrorDialog with code 1 and a check-your-network
 * message, but only when the activity's show-loading setting is on.
 */
package unnamed;

import project.common.activity.DkkjBaseNewActivity;

public class LoadingErrorRunnable implements Runnable {

	final DkkjBaseNewActivity activity;

	public LoadingErrorRunnable(final DkkjBaseNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoadingDialog(activity.loadingDialog);

		if (DkkjBaseNewActivity.isShowLoading(activity)) {
			activity.showErrorDialog(
					1,
					"当前网络不给力,请检查网络配置");
		}
	}
}
