package unnamed;

import android.content.DialogInterface;

import project.common.activity.DkkjBaseNewActivity;

/**
 * Finishes the activity on any dismissal, whether by button, back key or code.
 */
public class FinishNewActivityOnDismissListener implements DialogInterface.OnDismissListener {

	final DkkjBaseNewActivity activity;

	public FinishNewActivityOnDismissListener(final DkkjBaseNewActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.finish();
	}
}
