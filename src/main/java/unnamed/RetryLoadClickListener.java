/*
 * Click handler that closes any shown alert dialog and sends the activity's stored request again
 * with its own flags.
 */
package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseActivity;

public class RetryLoadClickListener implements View.OnClickListener {
	final DkkjBaseActivity activity;

	public RetryLoadClickListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set to null after dismissing so the activity no longer holds the closed dialog.
		if (activity.alertDialog != null) {
			activity.alertDialog.dismiss();
			activity.alertDialog = null;
		}
		// Unlike the retry after login, the loading text argument comes from getPageTagValue.
		activity.startRequest(activity.requestParams, activity.pageTag,
				activity.handler, DkkjBaseActivity.getPageTagValue(activity),
				DkkjBaseActivity.isProgressEnabled(activity),
				DkkjBaseActivity.isLoadingEnabled(activity),
				DkkjBaseActivity.isFinishOnError(activity));
	}
}
