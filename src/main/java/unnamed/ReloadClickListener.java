/*
 * Retries the activity's last request. It closes and clears any open dialog, then calls loadData
 * again with the saved params, the page name, and the activity's loading message and flags.
 */
package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseNewActivity;

public class ReloadClickListener implements View.OnClickListener {

	final DkkjBaseNewActivity activity;

	public ReloadClickListener(final DkkjBaseNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View view) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}

		activity.loadData(activity.params,
				activity.pageName, activity.uiHandler,
				DkkjBaseNewActivity.getLoadingMessage(activity),
				DkkjBaseNewActivity.isShowLoading(activity),
				DkkjBaseNewActivity.isCancelable(activity),
				DkkjBaseNewActivity.isFromCache(activity));
	}
}
