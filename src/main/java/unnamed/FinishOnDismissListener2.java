package unnamed;

import android.content.DialogInterface;

import project.common.activity.DkkjBaseNewActivity;

/**
 * Finishes the activity on any dismissal, whether by button, back key or code.
 */
public class FinishOnDismissListener2 implements DialogInterface.OnDismissListener {

	final DkkjBaseNewActivity activity;

	public FinishOnDismissListener2(final DkkjBaseNewActivity activity) {

		this.activity = activity;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		activity.finish();
	}
}
