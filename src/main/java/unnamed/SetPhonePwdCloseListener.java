/*
 * Close handler that dismisses and clears the activity's resultHolder if one is present, then
 * finishes the activity in both cases.
 */
package unnamed;

import android.view.View;

import project.openCard.activity.setPhonePwd;

public class SetPhonePwdCloseListener implements View.OnClickListener {
	final setPhonePwd activity;
	
	public SetPhonePwdCloseListener(setPhonePwd activity){
		 this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.resultHolder != null) {
			activity.resultHolder.dismiss();
			activity.resultHolder = null;
		}
		activity.finish();
	}

}
