/*
 * Dismiss listener that finishes the activity of its owning click listener, whatever way the
 * dialog was dismissed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnDismissListener {
final BaseNoticeDismissFinishClickListener owner;

DialogFinishListener(BaseNoticeDismissFinishClickListener owner) {
	this.owner = owner;
}

@Override
public void onDismiss(DialogInterface dialog) {
	owner.activity.finish();
}
}
