/*
 * Dismiss listener that finishes the activity of its owning click listener, whatever way the
 * dialog was dismissed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogExitListener implements DialogInterface.OnDismissListener {
final BaseErrorDismissFinishClickListener owner;

DialogExitListener(BaseErrorDismissFinishClickListener owner) {
	this.owner = owner;
}

@Override
public void onDismiss(DialogInterface dialog) {
	owner.activity.finish();
}
}
