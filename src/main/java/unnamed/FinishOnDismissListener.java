/*
 * Dismiss listener that finishes the given DkkjBaseActivity whenever the dialog closes, so closing
 * the dialog also leaves the screen.
 */
package unnamed;

import android.content.DialogInterface;

import project.common.activity.DkkjBaseActivity;

public class FinishOnDismissListener implements DialogInterface.OnDismissListener {

	final DkkjBaseActivity activity;

	public FinishOnDismissListener(DkkjBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
