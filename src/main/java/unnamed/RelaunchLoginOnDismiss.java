/*
 * On dialog dismissal, finishes the activity, stores loginFlag as false and starts DkkjClient.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelix.creditspace.DkkjClient;

class RelaunchLoginOnDismiss implements DialogInterface.OnDismissListener {
final BaseActivityLogoutClickListener owner;

RelaunchLoginOnDismiss(BaseActivityLogoutClickListener owner) {
	this.owner = owner;
}

@Override
public void onDismiss(DialogInterface dialog) {
	owner.activity.finish();
	SessionStorage.putValue("loginFlag", "false");
	Intent intent = new Intent(owner.activity, DkkjClient.class);
	// CLEAR_TOP closes activities above an existing DkkjClient instance in the task instead of
	// stacking a new screen over them.
	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	owner.activity.startActivity(intent);
}
}
