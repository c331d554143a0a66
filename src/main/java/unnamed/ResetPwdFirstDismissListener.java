/*
 * Click handler for the reset-password dialog button: dismisses the activity's dialog and clears
 * the field, leaving the activity itself open.
 */
package unnamed;

import android.view.View;

import project.openCard.activity.resetConsumePwdFirst;

public class ResetPwdFirstDismissListener implements View.OnClickListener {
	final resetConsumePwdFirst activity;
	
	public ResetPwdFirstDismissListener(resetConsumePwdFirst activity){
		 this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}

	}

}
