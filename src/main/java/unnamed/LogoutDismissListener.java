/*
 * When the dialog closes, finishes the owner's activity, stores loginFlag as false and starts
 * DkkjClient. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing DkkjClient in the
 * task.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.lanvelix.creditspace.DkkjClient;

class LogoutDismissListener implements DialogInterface.OnDismissListener {
	final LoginExpiredClickListener owner;


	LogoutDismissListener(final LoginExpiredClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(final DialogInterface dialog) {
		owner.activity.finish();
		SessionStorage.putValue(
				"loginFlag", "false");
		Intent intentLogoutDkk = new Intent(owner.activity, DkkjClient.class);
		intentLogoutDkk.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		owner.activity.startActivity(intentLogoutDkk);
	}
}
