package unnamed;

import project.common.activity.DkkjBaseNewActivity;

/**
 * Only dismisses the loading dialog. Nothing is reloaded here.
 */
public class ReloadRunnable implements Runnable {

	final DkkjBaseNewActivity activity;

	public ReloadRunnable(final DkkjBaseNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoadingDialog(activity.loadingDialog);
	}
}
