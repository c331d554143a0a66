package unnamed;

import android.content.DialogInterface;

/**
 * Closes the activity once its dialog has gone.
 */
class FinishAfterDismissListener implements DialogInterface.OnDismissListener {

	final DismissDialogClickListener4 owner;

	FinishAfterDismissListener(final DismissDialogClickListener4 owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		owner.activity.finish();
	}
}
