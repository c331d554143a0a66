/*
 * Finishes the phone-password activity as soon as the dialog it is attached to is dismissed.
 */
package unnamed;

import android.content.DialogInterface;

import project.openCard.activity.setPhonePwd;

public class SetPhonePwdDismissListener implements DialogInterface.OnDismissListener {
	final setPhonePwd activity;
	
	public SetPhonePwdDismissListener(setPhonePwd activity){
		 this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}

}
