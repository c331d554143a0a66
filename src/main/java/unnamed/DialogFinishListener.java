package unnamed;

import android.content.DialogInterface;

class DialogFinishListener implements DialogInterface.OnDismissListener {
final DismissFinishClickListener2 owner;

DialogFinishListener(DismissFinishClickListener2 owner) {
	this.owner = owner;
}

@Override
public void onDismiss(DialogInterface dialog) {
	// Finishes the owning listener's activity.
	owner.activity.finish();
}
}
