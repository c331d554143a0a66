package unnamed;

import android.view.View;

import project.common.activity.DkkjBaseNewActivity;

public class BaseNewErrorDismissFinishClickListener implements View.OnClickListener {

	final DkkjBaseNewActivity activity;

	public BaseNewErrorDismissFinishClickListener(final DkkjBaseNewActivity activity) {

		this.activity = activity;
	}

	/**
	 * The listener is attached before dismissing so finish runs on dismissal. Clearing the field
	 * makes repeated clicks do nothing.
	 */
	@Override
	public void onClick(final View v) {
		if (activity.dialog != null) {
			activity.dialog
					.setOnDismissListener(new FinishAfterDismissListener(this));
			activity.dialog.dismiss();
			activity.dialog = null;
		}
	}
}
