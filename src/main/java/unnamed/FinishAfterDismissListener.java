/*
 * Closes the owner's activity whenever its dialog is dismissed, whether by a button, the back key
 * or code.
 */
package unnamed;

import android.content.DialogInterface;

class FinishAfterDismissListener implements DialogInterface.OnDismissListener {

	final BaseNewErrorDismissFinishClickListener owner;

	FinishAfterDismissListener(final BaseNewErrorDismissFinishClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		owner.activity.finish();
	}
}
