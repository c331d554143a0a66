package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseNewActivity;

public class BaseNewMessageDismissClickListener implements View.OnClickListener {

	final DkkjBaseNewActivity activity;

	public BaseNewMessageDismissClickListener(final DkkjBaseNewActivity activity) {

		this.activity = activity;
	}

	/**
	 * Dismisses without finishing the activity. Clearing the field makes a second click do
	 * nothing.
	 */
	@Override
	public void onClick(final View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
