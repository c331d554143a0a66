package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseNewActivity;

public class NewActivityLoadingCancelClickListener implements View.OnClickListener {

	final DkkjBaseNewActivity activity;

	public NewActivityLoadingCancelClickListener(final DkkjBaseNewActivity activity) {

		this.activity = activity;
	}

	/**
	 * The dialog is cancelled first, then every request tracked by the activity is cancelled.
	 */
	@Override
	public void onClick(final View v) {
		activity.loadingDialog.cancel();
		activity.cancelRequests();
	}
}
