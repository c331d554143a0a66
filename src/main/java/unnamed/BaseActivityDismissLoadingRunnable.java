package unnamed;

import project.common.activity.DkkjBaseActivity;

/**
 * Only dismisses the loading dialog. No data is reloaded here.
 */
public class BaseActivityDismissLoadingRunnable implements Runnable {

	final DkkjBaseActivity activity;

	public BaseActivityDismissLoadingRunnable(final DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoadingDialog(activity.loadingDialog);
	}
}
