package unnamed;

import project.common.activity.DkkjBaseNewActivity;

/**
 * Only dismisses the loading dialog. Nothing is reloaded here.
 */
public class CloseLoadingDialogRunnable implements Runnable {

	final DkkjBaseNewActivity activity;

	public CloseLoadingDialogRunnable(final DkkjBaseNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissLoadingDialog(activity.loadingDialog);
	}
}
