package unnamed;

import project.common.activity.DkkjBaseActivity;

/**
 * Only dismisses the loading dialog. No data is reloaded here.
 */
public class ActivityRefreshRunnable2 implements Runnable {

	final DkkjBaseActivity activity;

	public ActivityRefreshRunnable2(final DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoadingDialog(activity.loadingDialog);
	}
}
