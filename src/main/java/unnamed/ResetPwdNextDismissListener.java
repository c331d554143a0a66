/*
 * When the dialog closes, opens the consume-mode screen through
 * ActivityNavigator.startActivityClearTop, passing null as the extra argument.
 */
package unnamed;

import android.content.DialogInterface;

import project.openCard.activity.resetConsumePwdNext;
import project.openCard.activity.setConsumeModeAndPwd;

public class ResetPwdNextDismissListener implements DialogInterface.OnDismissListener {
	final resetConsumePwdNext activity;
	
	public ResetPwdNextDismissListener(resetConsumePwdNext activity){
		 this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ActivityNavigator.startActivityClearTop(activity, setConsumeModeAndPwd.class, null);
	}

}
